/*
 * Lists scheduledata records as schedule_row items, each showing date and time, location and a
 * starting amount. Each row's buy button opens BuyTicket. Binding stores the schedule, event and
 * ticket ids on the holder. The button listener is set once when the holder is created and reads
 * whatever was bound last, passing it in a Bundle. Tapping the row itself does nothing.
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

import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.appdata.scheduledata;
import com.lorlerel.jengobuyer.paytickets.BuyTicket;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyViewHolder>{

    //LayoutInflater object for our rows
    private LayoutInflater layoutInflater;

    //collection of our records
    private List<scheduledata> dbdata;
    private Context cntx;

    public ScheduleAdapter(Context context, List<scheduledata> mydata){
        cntx = context;
        layoutInflater = LayoutInflater.from(context);
        dbdata = mydata;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //create object and give it a value
        scheduledata sample  = dbdata.get(position);

        String date_time = sample.datee;
        // datee must contain a 'T', and only the pieces before the first and second T are shown,
        // so 'xTyTz' displays as 'x @ y'.
        String[] parts = date_time.split("T");
        String date_sample = parts[0];
        String time_sample = parts[1];

        holder.datee.setText(String.format("%s @ %s", date_sample, time_sample));
        holder.location.setText(sample.location);
        holder.scheduleId = sample.scheduleid;
        holder.event_name = sample.evntname;
        holder.event_id = sample.event_id;
        // starting_amt is inserted as it is, so '500' gives 'Starting from 500'.
        holder.cash.setText(String.format("Starting from %s", sample.starting_amt));
        holder.ticket_id = sample.ticket_id;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public Object getItem(int position) {
        return dbdata.get(position);
    }


    @Override
    public ScheduleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.schedule_row,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return dbdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        //to create a row
        TextView datee;
        TextView location;
        String scheduleId;
        String event_name;
        String event_id;
        Button buyticket;
        TextView cash;
        String ticket_id;

        @Override
        public void onClick(View v) {

        }

        MyViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
            buyticket = itemView.findViewById(R.id.buy);
            datee = itemView.findViewById(R.id.date);
            location = itemView.findViewById(R.id.location);
            cash = itemView.findViewById(R.id.cash);

            // Registered once per holder, the listener reads the holder fields at tap time, so it
            // sends the record currently bound, even after the holder is recycled.
            buyticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // date is the shown 'date @ time' text, not the raw datee value.
                    bundle.putString("date",datee.getText().toString());
                    bundle.putString("location",location.getText().toString());
                    bundle.putString("title",event_name);
                    bundle.putString("event_id",event_id);
                    bundle.putString("scheduleId",scheduleId);
                    bundle.putString("tcktId",ticket_id);

                    Intent intent = new Intent(cntx, BuyTicket.class);
                    intent.putExtras(bundle);
                    cntx.startActivity(intent);
                }
            });

        }
    }

    //replace the list of records
    public void setItemList(List<scheduledata> obj){
        // Replaces the list reference that getItemCount, getItem and onBindViewHolder read.
        this.dbdata = obj;
    }
}
