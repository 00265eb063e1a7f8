/*
 * Lists help questions, each row showing a question and its answer. Both come from parallel
 * string-array resources read once in the constructor, and row views are reused through a
 * ViewHolder.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawacharge.R;

public class PaperHelpQuestionAdapter extends BaseAdapter {
	private Activity mActivity;
	private String[] questions;
	private String[] answers;

	public PaperHelpQuestionAdapter(Activity activity) {
		mActivity = activity;
		questions = activity.getResources().getStringArray(R.array.paper_help_questions);
		// The answers are indexed by the same position as the questions, and the row count follows
		// the questions, so answers needs at least as many entries.
		answers = activity.getResources().getStringArray(R.array.paper_help_answers);
	}

	public int getCount() {
		return questions.length;
	}

	public Object getItem(int position) {
		LogWawa.i("getItem--->" + questions[position]);
		return questions[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.paper_help_questions_adapter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvQuestion = (TextView) convertView.findViewById(R.id.paper_help_questions_adapter_item_tv_question);
			viewHolder.tvAnswer = (TextView) convertView.findViewById(R.id.paper_help_questions_adapter_item_tv_answer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, so a recycled row is fully overwritten.
		viewHolder.tvQuestion.setText(questions[position]);
		viewHolder.tvAnswer.setText(answers[position]);
		return convertView;
	}

	private class ViewHolder {
		private TextView tvQuestion;
		private TextView tvAnswer;

	}

}
