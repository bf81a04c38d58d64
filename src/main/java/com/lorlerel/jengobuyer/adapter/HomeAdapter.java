/*
 * Shows a list of homedata events in a RecyclerView, one events_row card each, and opens
 * SchedulesActivity for the tapped event. onCreateViewHolder inflates a row and finds its views.
 * onBindViewHolder fills those views from one record, loads its image with Picasso, and keeps its
 * id, info and image URL on the holder. A row tap reads those holder values and sends them in a
 * Bundle.
 */
package com.lorlerel.jengobuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.Schedules.SchedulesActivity;
import com.lorlerel.jengobuyer.appdata.events.homedata;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeAdapter extends  RecyclerView.Adapter<HomeAdapter.MyViewHolder>{
    /**
     * Used for Picasso loads and, through the inner holder class, to start SchedulesActivity.
     */
    Context cntx;
    private LayoutInflater layoutInflater;

    //collection of our records
    private List<homedata> dbdata;

    public HomeAdapter(Context context, List<homedata>mydata){
        cntx = context;
        layoutInflater = LayoutInflater.from(context);
        dbdata = mydata;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        //create object and give it a value
        homedata sample  = dbdata.get(position);
        holder.title.setText(sample.event_title);
        holder.loc.setText(sample.event_location);
        // The id, info and image URL are not displayed; they are kept on the holder so onClick can
        // forward them.
        holder.id =sample.id;
        holder.infor =sample.event_infor;
        holder.date.setText(sample.event_date);
        holder.month.setText(sample.event_month);
        holder.imgrl =sample.imgUrl;
        // placeholder shows default_img until the URL loads, and fit() waits for the ImageView to
        // be measured and scales the image to its size.
        Picasso.with(cntx)
                .load(sample.imgUrl)
                .placeholder(R.drawable.default_img)
                .fit()
                .into(holder.img);

    }

    @Override
    public long getItemId(int position) {
        // Returns RecyclerView's default, NO_ID.
        return super.getItemId(position);
    }

    public Object getItem(int position) {
        return dbdata.get(position);
    }


    @Override
    public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = layoutInflater.inflate(R.layout.events_row,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return dbdata.size();
    }

    /**
     * Not static, so onClick can use the adapter's cntx.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        String id;
        //to create a row
        TextView loc;
        TextView title;
        TextView date;
        TextView month;
        ImageView img;
        CardView cardView;
        String imgrl;
        LinearLayout match_layout;
        String infor;

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("event_id",id);
            // title is read back from the TextView, so it is the text last bound to this holder.
            bundle.putString("title",title.getText().toString());
            bundle.putString("imgUrl",imgrl);
            bundle.putString("infor",infor);
            Intent intent = new Intent(cntx, SchedulesActivity.class);
            intent.putExtras(bundle);
            cntx.startActivity(intent);

        }

        MyViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
            cardView =  itemView.findViewById(R.id.cardview);
            match_layout =  itemView.findViewById(R.id.match_layout);
            img = itemView.findViewById(R.id.event_image);
            loc = itemView.findViewById(R.id.location);
            title = itemView.findViewById(R.id.event_title);
            date = itemView.findViewById(R.id.date_id);
            month = itemView.findViewById(R.id.month_id);

        }
    }

    //replace the list of records
    public void setItemList(List<homedata> obj){
        this.dbdata = obj;
    }

}
