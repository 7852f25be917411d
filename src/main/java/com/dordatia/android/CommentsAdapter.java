/*
 * Backs a list view with Comment objects, one row each. Row views are reused through a holder kept
 * in the view's tag. On each bind, getView applies the normal font through Utils, shows the
 * commenter's name and renders the comment body as HTML.
 */
package com.dordatia.android;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordatia.android.datamodels.Comment;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> commentsList;
	private LayoutInflater inflater;
	private Utils utils;
	public static final String TAG = CommentsAdapter.class.getSimpleName();

	public CommentsAdapter(Context context, List<Comment> commentsList) {

		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.commentsList = commentsList;
		this.utils = new Utils(this.context);
	}

	@Override
	public int getCount() {
		return commentsList.size();
	}

	@Override
	public Object getItem(int pos) {
		return commentsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row id is the comment's cid, so ids follow the data rather than the row position.
		return commentsList.get(pos).getCid();
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Comment comment = (Comment) getItem(pos);

		final ViewHolder viewHolder;
		// A null view means there is no recycled row, so a row is inflated and its two TextViews
		// are cached in a holder set as the tag. Recycled rows reuse that holder, so findViewById
		// runs once per row view.
		if (view == null) {
			// inflate the layout
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.comments_item, null);
			viewHolder.userName=(TextView)view.findViewById(R.id.nameTxt);
			viewHolder.descTxt = (TextView) view.findViewById(R.id.descTxt);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		utils.ChangeFontsNormal(viewHolder.descTxt);
		utils.ChangeFontsNormal(viewHolder.userName);
		viewHolder.userName.setText(comment.getName());
		String str=comment.getCommentBody();
		// Html.fromHtml treats plain newlines as spaces, so they become <br> first: "a\nb" turns
		// into "a<br>b" and shows on two lines. If replaceAll throws, for example on a null body,
		// the error is printed and str stays as it was.
		try {
			str = str.replaceAll("\n", "<br>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		 viewHolder.descTxt.setText(Html.fromHtml(str));
		return view;
	}

	private class ViewHolder {
		TextView userName;
		TextView descTxt;
	}
}
