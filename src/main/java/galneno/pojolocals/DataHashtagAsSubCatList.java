package galneno.pojolocals;

import java.io.Serializable;

/**
 * Holder of the hashtag rows passed along as the arr_hashtag_list extra.
 */
public class DataHashtagAsSubCatList {
    public static class HashtagsList implements Serializable {
    }
}
