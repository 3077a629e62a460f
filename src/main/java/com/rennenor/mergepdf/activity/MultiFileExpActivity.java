/*
 * Lets the user check several files of one extension in a list and hands the checked paths to
 * MultiFilesListArrangeActivity. onCreate reads the extension and the empty-list message from the
 * intent, then starts GetFileListTask, which fills the shared files list off the UI thread before
 * building the adapter. The adapter gets handlerCheckAll, whose messages carry a boolean that sets
 * the header checkbox. A header checkbox click reaches the list only through the static
 * selectAllFiles listener. On OK, the checked paths are joined with "&&&&&" and handed over
 * through the static MultiFilesListArrangeActivity.filePathStr.
 */
package com.rennenor.mergepdf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.adapter.FilesListAdapter;
import com.rennenor.mergepdf.model.MultiFilesModel;
import com.rennenor.mergepdf.utility.Constants;
import com.rennenor.mergepdf.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MultiFileExpActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Filled by Utility.loadFileListMulti on the background thread and read only after the task
	 * ends; each entry's checked flag decides what OK sends.
	 */
	ArrayList<MultiFilesModel> files;
	TextView cancelFT;
	CheckBox checkBox;
	Activity activity;
	ListView listView;
	ImageView backIV;
	Dialog dialog;
	TextView okFT;
	FilesListAdapter adapter;
	String filesStr = "";
	String extension, noMsg;
	Handler handlerCheckAll;

	/**
	 * Static, so it is shared by every instance; if nothing was set through
	 * setOnSelectAllClickListener, clicking the header checkbox does nothing.
	 */
	public static SelectAllFiles selectAllFiles;

	public static void setOnSelectAllClickListener(SelectAllFiles selectAllFilesPara) {
		selectAllFiles = selectAllFilesPara;
	}

	public interface SelectAllFiles {
		void selectAll(boolean selectAll);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_file_explore);
		activity = MultiFileExpActivity.this;
		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(adRequest);

		extension = getIntent().getStringExtra("extension");
		noMsg = getIntent().getStringExtra("noMsg");

		// A missing or empty extra falls back to the default text shown when no files are found.
		if (noMsg == null || noMsg.equalsIgnoreCase(""))
			noMsg = "File not found !!!";

		backIV = (ImageView) findViewById(R.id.back_iv);
		backIV.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.checkboxMain);
		checkBox.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		files = new ArrayList<>();
		// onPostExecute is posted to the main thread, so it cannot run before onCreate returns,
		// and handlerCheckAll is already set by then.
		new GetFileListTask().execute();
		okFT = (TextView) findViewById(R.id.ok_ft);
		cancelFT = (TextView) findViewById(R.id.cancel_ft);
		okFT.setOnClickListener(this);
		cancelFT.setOnClickListener(this);
		initCheckAllHandler();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_iv:
			case R.id.cancel_ft:
				this.finish();
				break;
			case R.id.checkboxMain:
				if (selectAllFiles != null) {
					selectAllFiles.selectAll(checkBox.isChecked());
				}
				break;
			case R.id.ok_ft:
				// Reset on each press so paths from an earlier failed attempt are not kept.
				filesStr = "";
				for (MultiFilesModel model : files) {
					if (model.isChecked()) {
						// Only the first path goes in without a separator: checking a, b and c
						// gives "a&&&&&b&&&&&c".
						if (filesStr.equalsIgnoreCase(""))
							filesStr = model.getFile().toString();
						else
							filesStr = filesStr + "&&&&&" + model.getFile().toString();
					}
				}

				// The separator appears only when at least two files are checked, so this is a
				// count check: one checked file gives just "a".
				if (filesStr.contains("&&&&&")) {
					// Must be set before startActivity, because the next screen reads it in its
					// onCreate.
					MultiFilesListArrangeActivity.filePathStr = filesStr;
					startActivity(new Intent(activity, MultiFilesListArrangeActivity.class));
					finish();
				} else {
					Utility.ToastMassage(activity, "Select at least two files from list !!!");
					filesStr = "";
				}
				break;
		}
	}

	private void initCheckAllHandler() {
		handlerCheckAll = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// msg.obj must hold a Boolean; the unboxing cast throws on null or on any other
				// type.
				if ((boolean) msg.obj) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				return false;
			}
		});
	}

	/**
	 * Shows a non-cancelable progress dialog, fills files in the background, then either shows the
	 * list or toasts noMsg and closes the screen.
	 */
	@SuppressLint("StaticFieldLeak")
	private class GetFileListTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Searches from Constants.STORAGE_MAIN_DIR for files matching extension and adds the
			// results to files.
			Utility.loadFileListMulti(Constants.STORAGE_MAIN_DIR, files, extension);
			return null;
		}

		@Override
		protected void onPostExecute(Void file) {
			super.onPostExecute(file);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// With no matches there is nothing to pick, so the screen closes after the message.
			if (files.size() > 0) {
				adapter = new FilesListAdapter(activity, files, handlerCheckAll);
				listView.setAdapter(adapter);
			} else {
				Utility.ToastMassage(activity, noMsg);
				finish();
			}
		}
	}
}
