/*
 * Shows chat messages in a RecyclerView as left or right bubbles. Each entry is a String array
 * read as {side, text, type}; binding shows the bubble for that side, applies the side's text
 * color if one was set, and opens a Message with the text on click. reload, add, set and remove
 * change the list and call notifyDataSetChanged so every row is bound again. The color setters do
 * not call it, so a new color shows only when rows are next bound.
 */
package com.ai;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class listAdapter extends RecyclerView.Adapter<listAdapter.viewHolder> {
    //context of the item views
    Context context;
    //lists
    ArrayList<String[]> list = new ArrayList<>();

    /**
     * The string "null" means no color is applied and the text keeps its layout color. Any other
     * value goes to Color.parseColor; one it cannot parse throws inside the bind's try, after the
     * text is set, leaving the default color.
     */
    String colorBubbleLeft = "null";
    String colorBubbleRight = "null";

    //adapter for edit list
    public listAdapter(){
        // Starts with an empty list until reload or add supplies entries.
        list.clear();
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        //get views
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        //create viewHolder
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        //get item
        String[] listItem = list.get(position);

        // Entries are {side, text, type}, and only type "text" with side "left" or "right" is
        // shown. Any other entry, or a shorter array that throws, leaves both bubbles hidden.
        holder.layoutLeft.setVisibility(View.INVISIBLE);
        holder.layoutRight.setVisibility(View.INVISIBLE);
        try {
            if (listItem[2].equalsIgnoreCase("text")) {
                if (listItem[0].equalsIgnoreCase("left")) {
                    //set visibility
                    holder.textLeft.setVisibility(View.VISIBLE);
                    // Text views are switched too, since they are not reset above and a recycled
                    // row may still carry the other side's setting.
                    holder.textRight.setVisibility(View.INVISIBLE);
                    holder.layoutLeft.setVisibility(View.VISIBLE);
                    holder.layoutRight.setVisibility(View.INVISIBLE);

                    //show item
                    holder.textLeft.setText(listItem[1]);
                    if (!colorBubbleLeft.equals("null")){
                        holder.textLeft.setTextColor(Color.parseColor(colorBubbleLeft));
                    }
                } else if (listItem[0].equalsIgnoreCase("right")) {
                    //set visibility
                    holder.textRight.setVisibility(View.VISIBLE);
                    holder.textLeft.setVisibility(View.INVISIBLE);
                    holder.layoutRight.setVisibility(View.VISIBLE);
                    holder.layoutLeft.setVisibility(View.INVISIBLE);

                    //show item
                    holder.textRight.setText(listItem[1]);
                    if (!colorBubbleRight.equals("null")){
                        holder.textRight.setTextColor(Color.parseColor(colorBubbleRight));
                    }
                }
            }
        }
        catch (Exception err){}

        // The listener keeps this bind's array, so a click shows the text as it was when the row
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message(context,listItem[1]);
                message.show();
            }
        });

        holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder{
        //create TextView
        TextView textLeft;
        TextView textRight;

        //create layout
        LinearLayout layoutLeft;
        LinearLayout layoutRight;

        /**
         * Each new holder overwrites the adapter's context field, so it holds the context of the
         * most recently created row view, which the click handlers use.
         */
        public viewHolder(View itemView) {
            super(itemView);
            //set Context
            context = itemView.getContext();

            //get TextView
            textLeft = itemView.findViewById(R.id.textViewLeft);
            textRight = itemView.findViewById(R.id.textViewRight);

            //get layout
            layoutLeft = itemView.findViewById(R.id.textLayoutLeft);
            layoutRight = itemView.findViewById(R.id.textLayoutRight);
        }
    }

    //load mainList
    public void reload(ArrayList<String[]> mainList){
        // This empties the list object held until now, unless it is mainList itself. mainList is
        // kept, not copied.
        if (list != mainList) list.clear();
        list = mainList;
        notifyDataSetChanged();
    }

    public void add(String[] item){
        list.add(item);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row after the caller changed the list directly, for instance the one passed to
     * reload.
     */
    public void update(){
        notifyDataSetChanged();
    }

    public void set(int pos,String[] item){
        list.set(pos,item);
        notifyDataSetChanged();
    }

    public void remove(int pos){
        list.remove(pos);
        notifyDataSetChanged();
    }

    public String[] getItem(int pos){
        return list.get(pos);
    }

    public void setColorBubbleLeft(String color){
        colorBubbleLeft = color;
    }

    public void setColorBubbleRight(String color){
        colorBubbleRight = color;
    }
}
