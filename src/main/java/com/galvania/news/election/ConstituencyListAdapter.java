/*
 * Lists constituency names in the picker dialog and reports the tapped row's id and name through
 * Callback, which CandidateListFragment implements. The list is held as given.
 */
package com.galvania.news.election;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.news.R;
import com.example.GetConstituencyListQuery;

import java.util.List;

public class ConstituencyListAdapter extends RecyclerView.Adapter<ConstituencyListAdapter.ViewHolder> {

    List<GetConstituencyListQuery.Constituency> constituencies;
    Context mContext;

    /**
     * Invoked on every row tap, so it must not be null or a tap throws.
     */
    Callback mCallback;

    public ConstituencyListAdapter(Context context, List<GetConstituencyListQuery.Constituency> list, Callback callback){
        this.mContext = context;
        this.constituencies = list;
        this.mCallback = callback;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_constituency, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtViewConstituency.setText(constituencies.get(position).name());

        // The listener keeps the position bound here. This adapter has no way to change its list,
        // so that position still names the same constituency when the row is tapped.
        holder.mainLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The id goes out as a string, the form CandidateListFragment stores in
                // constituencyId.
                mCallback.onConstituencyClicked(constituencies.get(position).id().toString(), constituencies.get(position).name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return constituencies.size();
    }



    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtViewConstituency;
        View mainLayout;

        ViewHolder(View v){
            super(v);
            txtViewConstituency = itemView.findViewById(R.id.txt_view_constituency);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }

    }

    /**
     * The receiver uses these values to set the header text, fetch candidates at once and close
     * the dialog.
     */
    public interface Callback{
        void onConstituencyClicked(String id, String name);
    }
}
