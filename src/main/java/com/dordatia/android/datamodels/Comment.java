/*
 * fromJSON builds a Comment from one JSON object. cid and the nested body are required and throw
 * JSONException when missing, while optString gives name an empty string when it is absent. Only
 * the first entry of the und array is read.
 */
package com.dordatia.android.datamodels;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment of an article, read from the comments JSON. The body sits where the comment form
 * posts it: comment_body.und[0].value.
 */
public class Comment {

    private long cid;
    private String name;
    private String commentBody;

    public static Comment fromJSON(JSONObject jso) throws JSONException {
        Comment comment = new Comment();
        comment.cid = jso.getLong("cid");
        comment.name = jso.optString("name");
        comment.commentBody = jso.getJSONObject("comment_body").getJSONArray("und")
                .getJSONObject(0).getString("value");
        return comment;
    }

    public long getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getCommentBody() {
        return commentBody;
    }
}
