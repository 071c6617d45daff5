/*
 * Orders posts by like count, highest first, by comparing b against a; Integer.compare avoids the
 * overflow that subtraction could give.
 */
package com.cymelio.imagenesconmemesychistes.Utils;

import com.cymelio.imagenesconmemesychistes.Model.Post;

import java.util.Comparator;

/**
 * Most liked posts first.
 */
public class LikesComparator implements Comparator<Post> {

    @Override
    public int compare(Post a, Post b) {
        return Integer.compare(b.getLikes(), a.getLikes());
    }
}
