/*
 * Adapter for a horizontal strip of string entries, where the text of each entry picks its tile
 * type. The localized history string becomes a history tile, the literal "add_item" becomes an add
 * tile, and any other string becomes a bookmark tile. getItemViewType does this classification,
 * onCreateViewHolder inflates a layout for the type, and onBindViewHolder sets the text, the lock
 * icon and the click handlers. History and bookmark tiles open ComboViewActivity from the top
 * activity. The add tile shows a NewFolderDialog, stores the folder through Bookmarks and inserts
 * its name into the shared list.
 */
package com.zalvilor.android.browser.homepages.incognito;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilor.android.browser.Bookmarks;
import com.zalvilor.android.browser.ComboViewActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bookmark.NewFolderDialog;
import com.zalvilor.android.browser.util.LockUtils;
import com.wcc.common.base.ActivityStackHelper;

import java.util.List;

public class HorizonBookmarkAdapter extends RecyclerView.Adapter<HorizonBookmarkAdapter.ViewHolder> {

    private static final int HISTORY_TYPE = 0;
    private static final int BOOKMARK_TYPE = 1;
    private static final int ADD_TYPE = 2;

    /**
     * The caller's list is held by reference. Adding a folder inserts into it, so the caller sees
     * the new entry too.
     */
    private List<String> mList;
    private Context mContext;

    public HorizonBookmarkAdapter(Context context, List<String> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType is the value returned by getItemViewType for this position.
        switch (viewType) {
            case HISTORY_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_bookmark, parent, false);
                // History tiles reuse the bookmark layout and differ only by this background.
                view.setBackgroundResource(R.drawable.bg_history);
                break;
            case BOOKMARK_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_bookmark, parent, false);
                break;
            case ADD_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_add, parent, false);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_bookmark, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The lock state is read once per bind. The icon keeps this state until the holder is
        // bound again, for example after notifyDataSetChanged.
        boolean isLockVisibility = LockUtils.isLocked();
        // The add tile sets neither text nor lock icon, only a click handler.
        switch (holder.getItemViewType()) {
            case HISTORY_TYPE:
                holder.nameText.setText(mList.get(position));
                if (isLockVisibility) {
                    holder.lockIcon.setBackgroundResource(R.drawable.ic_browser_lock);
                } else {
                    holder.lockIcon.setBackgroundResource(R.drawable.ic_browser_unlock);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = ActivityStackHelper.getTopActivity();
                        // Nothing is launched when there is no top activity or it is finishing.
                        if (activity != null && !activity.isFinishing()) {
                            Intent intent = new Intent(activity, ComboViewActivity.class);
                            // ComboViewActivity is started with request code 1, so the result goes
                            // back to the activity found on the stack, not to this adapter.
                            activity.startActivityForResult(intent, 1);
                        }
                    }
                });
                break;
            case BOOKMARK_TYPE:
                holder.nameText.setText(mList.get(position));
                if (isLockVisibility) {
                    holder.lockIcon.setBackgroundResource(R.drawable.ic_browser_lock);
                } else {
                    holder.lockIcon.setBackgroundResource(R.drawable.ic_browser_unlock);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = ActivityStackHelper.getTopActivity();
                        if (activity != null && !activity.isFinishing()) {
                            Intent intent = new Intent(activity, ComboViewActivity.class);
                            activity.startActivityForResult(intent, 1);
                        }
                    }
                });
                break;
            case ADD_TYPE:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = ActivityStackHelper.getTopActivity();
                        if (activity != null && !activity.isFinishing()) {
                            // The dialog is final so both callbacks can dismiss it.
                            final NewFolderDialog dialog = new NewFolderDialog(activity);
                            dialog.setClickListener(new NewFolderDialog.ClickListenerInterface() {

                                @Override
                                public void onConfirm(String folderName) {
                                    Bookmarks.addBookmark(mContext, false, "", "",null,-1, folderName);
                                    // The new name goes just before the last entry, so an add tile
                                    // at the end stays last. For example, [History, A, add_item]
                                    // has size 3, so the name is inserted at index 2, giving
                                    // [History, A, New, add_item].
                                    mList.add(mList.size() - 1, folderName);
                                    // A full refresh rebinds every tile, which also recomputes
                                    // each tile type.
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        String bookmarkItem = mList.get(position);
        // The check compares against the localized resource string, so a bookmark whose name
        // equals that text is shown as the history tile.
        if (mContext.getResources().getString(R.string.history).equals(bookmarkItem)) {
            return HISTORY_TYPE;
        } else if ("add_item".equals(bookmarkItem)) {
            return ADD_TYPE;
        } else {
            return BOOKMARK_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView lockIcon;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            // Both views are looked up once per holder and reused on every bind.
            lockIcon = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
