/*
 * Lists ticketdata records as ticket_row items showing event name and location, and each row's
 * retrieve button opens QrActivity. Binding copies the text into the row and keeps the ticket id,
 * event id and uuid on the holder. The button listener, set once in the holder constructor, sends
 * the ticket id along with the shown location and title. The row itself has an empty click
 * handler.
 */
package com.lorlerel.jengobuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlerel.jengobuyer.QrCode.QrActivity;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.appdata.ticket.ticketdata;

import java.util.List;

public class TicketAdapter extends  RecyclerView.Adapter<TicketAdapter.MyViewHolder>{

    //LayoutInflater object for our rows
    private LayoutInflater layoutInflater;

    //collection of our records
    private List<ticketdata> dbdata;
    private Context cntx;

    public TicketAdapter(Context context, List<ticketdata>mydata){
        cntx = context;
        layoutInflater = LayoutInflater.from(context);
        dbdata = mydata;
    }

    @Override
    public void onBindViewHolder(TicketAdapter.MyViewHolder holder, int position) {
        //create object and give it a value
        ticketdata sample  = dbdata.get(position);
        holder.title.setText(sample.eventname);
        holder.location.setText(sample.location);
        // Kept off screen so the retrieve button can forward ticket_id.
        holder.ticket_id = sample.ticket_id;
        holder.event_id = sample.event_id;
        holder.uuid = sample.uuid;


    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public Object getItem(int position) {
        return dbdata.get(position);
    }


    @Override
    public TicketAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView adds it itself.
        View view = layoutInflater.inflate(R.layout.ticket_row,parent,false);
        TicketAdapter.MyViewHolder myViewHolder = new TicketAdapter.MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return dbdata.size();
    }


    /**
     * Not static, so the retrieve listener can reach the adapter's cntx.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        //to create a row
        Button retrieve;
        TextView location;
        TextView title;
        String ticket_id;
        String event_id;
        String uuid;

        @Override
        public void onClick(View v) {

        }

        MyViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
            retrieve = itemView.findViewById(R.id.avail);
            location = itemView.findViewById(R.id.location);
            title = itemView.findViewById(R.id.title);

            // Set once per holder; ticket_id is read when tapped, so a recycled holder sends its
            // newest binding.
            retrieve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ticket_id",ticket_id);
                    // location and title come from the TextViews, so they match what the row
                    // currently shows.
                    bundle.putString("location",location.getText().toString());
                    bundle.putString("title",title.getText().toString());

                    Intent intent = new Intent(cntx, QrActivity.class);
                    intent.putExtras(bundle);
                    cntx.startActivity(intent);
                }
            });

        }
    }

    //replace the list of records
    public void setItemList(List<ticketdata> obj){
        this.dbdata = obj;
    }
}
