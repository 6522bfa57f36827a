/*
 * Binds a list of FileModel entries to RecyclerView cells that each show the file at the entry's
 * path as a picture, and turns touches on the grid into tap and long-press callbacks. The adapter
 * reads the list it is given on every bind and count, so its owner changes that list in place and
 * notifies the adapter. RecyclerTouchListener sits on the RecyclerView beside the adapter: a
 * GestureDetector decides whether a touch is a tap or a long press, and the cell under the touch
 * point gives the adapter position passed to a ClickListener.
 */
package com.downloader.statuses.app.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.statuses.app.R;
import com.downloader.statuses.app.model.FileModel;

import java.util.List;

/**
 * Grid cells over a list of status files, each showing the file's picture loaded by Glide from its
 * path.
 */
public class FileModelAdapter extends RecyclerView.Adapter<FileModelAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list and the one read here are the same
     * object.
     */
    private final List<FileModel> fileModelList;
    private final Context mContext;

    public FileModelAdapter(List<FileModel> fileModelList, Context context) {
        this.fileModelList = fileModelList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The same call serves every path in the list; Glide first shows a copy at half size, and
        // into replaces any earlier request on a recycled ImageView.
        Glide.with(mContext).load(fileModelList.get(position).getPath()).thumbnail(0.5f).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return fileModelList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns a tap or a long press on a cell of the RecyclerView into a ClickListener call with the
     * cell's adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector gestureDetector;
        private final ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes the detector report a finished tap on the up
            // event; only then does onInterceptTouchEvent fire onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector's own timer rather than through
                    // onInterceptTouchEvent, so the child is looked up here from the press
                    // coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // By short-circuit order the detector only sees events that land on a cell; it returns
            // true for the up event of a tap, so onClick fires once per tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                // getChildAdapterPosition may give NO_POSITION (-1) for a child being removed; the
                // listener receives it as is.
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the cells' own handling
            // go on; the two methods below stay empty for that reason.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
