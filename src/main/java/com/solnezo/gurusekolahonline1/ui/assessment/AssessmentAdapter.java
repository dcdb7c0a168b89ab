/*
 * Binds a list of Assessment items to rows. Each row shows a one-based number, the question text,
 * an image that Glide loads from the item's answer value, and two check boxes for marking that
 * answer right or wrong. The owner passes the list with setAssessments and a listener with
 * setAssessmentClickListener. Every tick change and every image tap goes to that listener with the
 * row position, and the adapter itself never writes back into the Assessment items. The listener
 * has to be set before any row is touched, because the callbacks call it directly.
 */
package com.solnezo.gurusekolahonline1.ui.assessment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.Assessment;

import java.util.ArrayList;

public class AssessmentAdapter extends RecyclerView.Adapter<AssessmentAdapter.AssesmentViewHolder> {
    private ArrayList<Assessment> assessments;
    private Activity activity;
    private AssessmentClickListener assessmentClickListener;

    public AssessmentAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAssessments(ArrayList<Assessment> assessments) {
        this.assessments = assessments;
    }

    public void setAssessmentClickListener(AssessmentClickListener assessmentClickListener) {
        this.assessmentClickListener = assessmentClickListener;
    }

    @NonNull
    @Override
    public AssesmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assessment, parent, false);
        return new AssesmentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AssesmentViewHolder holder, final int position) {
        holder.questionTv.setText(assessments.get(position).getQuestion());
        // Positions are zero-based, so the first row shows 1.
        holder.numTv.setText(String.valueOf(position +1));
        // A recycled row shows this question's own mark, set before the listeners so that no
        // onChecked fires for it.
        holder.checkCorrect.setOnCheckedChangeListener(null);
        holder.checkWrong.setOnCheckedChangeListener(null);
        // An item not yet assessed shows both boxes empty; an assessed item ticks exactly one box,
        // chosen by isCorrect.
        holder.checkCorrect.setChecked(assessments.get(position).isAssess() && assessments.get(position).isCorrect());
        holder.checkWrong.setChecked(assessments.get(position).isAssess() && !assessments.get(position).isCorrect());
        // One listener serves both boxes, keeps them mutually exclusive, then reports the row's
        // state: correct ticked gives (true, true), wrong ticked gives (true, false), neither
        // ticked gives (false, false).
        final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                boolean isAnswered, isCorrect;
                isAnswered = isCorrect = false;
                if (compoundButton.getId() == R.id.checkCorrect && isChecked) {
                    isAnswered = isCorrect = true;
                    // Unticking the other box fires this same listener again before this call
                    // returns. When switching from wrong to correct, that nested call reports
                    // (true, false) and the outer call then reports (true, true), so the
                    // listener's last call carries the final state.
                    holder.checkWrong.setChecked(false);
                } else {
                    if (compoundButton.getId() == R.id.checkWrong && isChecked) {
                        holder.checkCorrect.setChecked(false);
                    }
                }
                // This covers a call triggered by unticking one box while the other stays ticked,
                // so the row still counts as answered.
                if (holder.checkWrong.isChecked() || holder.checkCorrect.isChecked()) {
                    isAnswered = true;
                }
                assessmentClickListener.onChecked(isAnswered, isCorrect, position);
            }
        };

        holder.checkCorrect.setOnCheckedChangeListener(checkedChangeListener);
        holder.checkWrong.setOnCheckedChangeListener(checkedChangeListener);


        // Glide ties the load to the activity's lifecycle and replaces any image a recycled view
        // still shows.
        Glide.with(activity).load(assessments.get(position).getAnswer()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assessmentClickListener.onImageClicked(position, holder.imageView.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Before setAssessments is called the list is null, and the adapter shows no rows instead
        // of failing.
        if (assessments == null) {
            return 0;
        } else {
            return assessments.size();
        }
    }

    /**
     * Implemented by the screen that owns the adapter; position is the adapter position captured
     * when the row was bound, and id is the image view's id.
     */
    public interface AssessmentClickListener {
        void onChecked(boolean isAnswered, boolean isCorrect, int position);
        void onImageClicked(int position, int id);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class AssesmentViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTv, numTv;
        private CheckBox checkCorrect, checkWrong;
        private ImageView imageView;

        public AssesmentViewHolder(@NonNull View itemView) {
            super(itemView);
            questionTv = itemView.findViewById(R.id.textView);
            numTv = itemView.findViewById(R.id.number_tv);
            checkCorrect = itemView.findViewById(R.id.checkCorrect);
            checkWrong = itemView.findViewById(R.id.checkWrong);
            imageView =itemView.findViewById(R.id.imageView);
        }
    }
}
