/*
 * Renders a mixed list of Comment and NoPass entries as comment rows, each with an optional nested
 * block of quoted Parent entries. getView inflates a row once, caches its views in a
 * CommentViewHolder tag, then branches on the element's runtime type. A Comment gets its author
 * line, time, text, quoted parents and a reply button wired to a CommentReplyClickListener. A
 * NoPass gets a fixed red notice in the author line, an empty user name, the same parent block and
 * no reply button. Any exception during binding is printed, and the row is returned as far as it
 * got.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.Parent;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.CircleImageView;

import java.util.Iterator;
import java.util.List;

import mh.lx.listening.R;

/**
 *
 * @ClassName: CommentAdapter.java
 * @Description:评论列表的adapter
 *
 */
public class CommentAdapter extends BaseAdapter{

    /**
     * Elements may be Comment or NoPass; an element of any other type leaves a recycled row
     * showing its previous content.
     */
    private List comments;
    private LayoutInflater inflater;
    /**
     * Supplied by the caller and kept package-visible beside the list.
     */
    Handler  handler;

    public CommentAdapter(List comments, Handler handler) {
        this.comments = comments;
        inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int arg0) {
        return comments.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder(this);
            convertView = inflater.inflate(R.layout.adapter_comment_list, null);
            holder.ipFrom = (TextView) convertView.findViewById(R.id.ipfrom_txt);
            holder.userIcon = (CircleImageView) convertView.findViewById(R.id.comment_usericon);
            holder.content = (TextView) convertView.findViewById(R.id.content_txt);
            holder.time = (TextView) convertView.findViewById(R.id.update_txt);
            holder.userName = (TextView) convertView.findViewById(R.id.uname_txt);
            holder.replyButton = (TextView) convertView.findViewById(R.id.iv_reply);
            holder.parentList = (LinearLayout) convertView.findViewById(R.id.parentList);
            convertView.setTag(holder);

        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Binding sits in one try block, so a failing getter or colour parse costs only the rest
        // of this row and not the whole list.
        try {
            Object object = comments.get(position);
            if (object instanceof Comment) {
                Comment comment = (Comment) object;

                // The colour is set on every bind because a recycled row may still carry the red
                // colour a NoPass entry gave it.
                holder.ipFrom.setTextColor(Color.parseColor("#6d6d6d"));
                // The author line is the sender's ip_from value followed by a fixed suffix.
                holder.ipFrom.setText(comment.getIp_from() + "\u7f51\u53cb:");
                holder.time.setText(TimeFormatter.formatTime(comment.getLast_update_time()));
                holder.userName.setText(comment.getUname());
                holder.content.setText(comment.getComment_contents());
                // A null or empty parent list hides the nested block entirely.
                if (comment.getParent() == null || comment.getParent().size()==0) {
                    holder.parentList.setVisibility(View.GONE);
                }else{
                    holder.parentList.setVisibility(View.VISIBLE);
                    // Recycled rows keep the parent views added on earlier binds, so the block is
                    // cleared before it is refilled.
                    holder.parentList.removeAllViews();
                    for(Iterator it = comment.getParent().iterator(); it.hasNext();){
                        Parent p = (Parent) it.next();
                        // Each parent gets a freshly inflated item view; nothing is reused between
                        // binds.
                        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.adapter_comment_parent_item, null);
                        TextView _ipFrom = (TextView) relativeLayout.findViewById(R.id.ipfrom_txt);
                        TextView _time  = (TextView) relativeLayout.findViewById(R.id.update_txt);
                        TextView _user  = (TextView) relativeLayout.findViewById(R.id.uname_txt);
                        TextView _comment= (TextView) relativeLayout.findViewById(R.id.content_txt);
                        _ipFrom.setText(p.getIp_from() + "\u7f51\u53cb:");
                        // The time field of a nested item shows its 1-based position, so the third
                        // parent shows "3"; indexOf returns the first equal element, so equal
                        // parents share a number.
                        _time.setText(String.valueOf(comment.getParent().indexOf(p)+1));
                        _user.setText(p.getUname());
                        _comment.setText(p.getComment_contents());
                        holder.parentList.addView(relativeLayout);
                    }
                }
                holder.replyButton.setVisibility(View.VISIBLE);
                // A new listener carrying this adapter and the current comment replaces the one a
                // recycled row held for another comment.
                holder.replyButton.setOnClickListener(new CommentReplyClickListener(this, comment));
            } else if (object instanceof NoPass) {
                NoPass noPass = (NoPass) object;

                holder.ipFrom.setText("\u60a8\u7684\u8bc4\u8bba\u6b63\u5728\u5ba1\u6838\u4e2d...");
                holder.ipFrom.setTextColor(Color.parseColor("red"));
                holder.time.setText(TimeFormatter.formatTime(noPass.getLast_update_time()));
                // Cleared so a recycled row does not keep a user name left by a Comment.
                holder.userName.setText("");

                holder.content.setText(noPass.getComment_contents());
                if (noPass.getParent() == null || noPass.getParent().size()==0) {
                    holder.parentList.setVisibility(View.GONE);
                }else{
                    holder.parentList.setVisibility(View.VISIBLE);
                    holder.parentList.removeAllViews();
                    for(Iterator it = noPass.getParent().iterator(); it.hasNext();){
                        Parent p = (Parent) it.next();
                        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.adapter_comment_parent_item, null);
                        TextView _ipFrom = (TextView) relativeLayout.findViewById(R.id.ipfrom_txt);
                        TextView _time  = (TextView) relativeLayout.findViewById(R.id.update_txt);
                        TextView _user  = (TextView) relativeLayout.findViewById(R.id.uname_txt);
                        TextView _comment= (TextView) relativeLayout.findViewById(R.id.content_txt);
                        _ipFrom.setText(p.getIp_from() + "\u7f51\u53cb:");
                        _time.setText(String.valueOf(noPass.getParent().indexOf(p)+1));
                        _user.setText(p.getUname());
                        _comment.setText(p.getComment_contents());
                        holder.parentList.addView(relativeLayout);
                    }
                }
                // A NoPass row has no reply button; the Comment branch makes it visible again when
                // this row is reused.
                holder.replyButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
