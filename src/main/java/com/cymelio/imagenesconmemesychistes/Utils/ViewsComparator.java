/*
 * Orders posts by view count, highest first, by comparing b against a; Integer.compare avoids the
 * overflow that subtraction could give.
 */
package com.cymelio.imagenesconmemesychistes.Utils;

import com.cymelio.imagenesconmemesychistes.Model.Post;

import java.util.Comparator;

/**
 * Most viewed posts first.
 */
public class ViewsComparator implements Comparator<Post> {

    @Override
    public int compare(Post a, Post b) {
        return Integer.compare(b.getViews(), a.getViews());
    }
}
