/*
 * Checks mapping and parceling with no network. DataNetMapper turns a server JSON array into
 * Posts, ConfigMapper turns the config JSON into the keyed map that Config reads, and a Post must
 * survive a round trip through Photo's argument Bundle.
 */
package com.cymelio.imagenesconmemesychistes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.cymelio.imagenesconmemesychistes.Config.Config;
import com.cymelio.imagenesconmemesychistes.Config.mapper.ConfigMapper;
import com.cymelio.imagenesconmemesychistes.Data.net.mapper.DataNetMapper;
import com.cymelio.imagenesconmemesychistes.Fragments.Photo;
import com.cymelio.imagenesconmemesychistes.Model.Post;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void dataNetMapperTurnsServerJsonIntoPosts() throws Exception {
        // The second object carries only id and views, to test the defaults for missing keys.
        List<Post> posts = new DataNetMapper().getList(new JSONArray(
                "[{\"id\":\"1\",\"title\":\"T\",\"mediatype\":\"image\",\"media\":\"http://h/a.png\",\"likes\":3,\"views\":9},"
                + "{\"id\":\"2\",\"views\":1}]"));
        assertEquals(2, posts.size());
        assertEquals("http://h/a.png", posts.get(0).getContent());
        assertEquals("image", posts.get(0).getType());
        assertEquals(3, posts.get(0).getLikes());
        assertEquals(9, posts.get(0).getViews());
        // A missing text field reads as null and a missing count reads as 0.
        assertNull(posts.get(1).getTitle());
        assertEquals(0, posts.get(1).getLikes());
    }

    @Test
    public void configMapperFallsBackToResourceDefaults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only host, a JSON null wrapper and addetailview are given; the remaining keys show the
        // fallbacks.
        HashMap data = new ConfigMapper().getData(context, new JSONObject(
                "{\"app\":{\"host\":\"http://h\",\"wrapper\":null},\"ads\":{\"addetailview\":4}}"));
        assertEquals("http://h", data.get(Config.HOSTKEY));
        // A JSON null wrapper becomes the string "null", which Config keeps as its no-wrapper
        // value.
        assertEquals("null", data.get(Config.WRAPPERKEY));
        assertNull(data.get(Config.APPNUMBERKEY));
        assertEquals(4, data.get(Config.ADDETAILVIEWKEY));
        // A missing adgridview falls back to the integer in the adsdefault_gridview resource,
        // while a missing adserver comes out as 1.
        assertEquals(Integer.parseInt(context.getString(R.string.adsdefault_gridview)), data.get(Config.ADGRIDVIEWKEY));
        assertEquals(1, data.get(Config.ADSERVERKEY));
        // With no "app" section the mapper returns null, the case that MainActivity's null check
        // skips.
        assertNull(new ConfigMapper().getData(context, new JSONObject("{\"ads\":{}}")));
    }

    @Test
    public void postSurvivesPhotoArguments() {
        // The last two arguments are likes 5 and views 6; the date and time come before the
        // description.
        Post post = new Post("7", "T", "image", "http://h/a.png", "2026-12-01", "09:00", "D", 5, 6);
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back forces real parceling, as when the
        // system restores the fragment.
        Photo.newInstance(post).getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle bundle = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader must be set before getParcelable, or the Bundle can't find the Post
        // class.
        bundle.setClassLoader(Post.class.getClassLoader());
        Post restored = bundle.getParcelable("POST");
        assertEquals("7", restored.getId());
        assertEquals("http://h/a.png", restored.getContent());
        assertEquals(5, restored.getLikes());
        assertEquals(6, restored.getViews());
    }
}
