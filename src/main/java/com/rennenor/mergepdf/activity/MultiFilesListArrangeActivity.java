/*
 * Shows the files chosen on the previous screen in a list with touch handling, and on OK sends
 * their paths to a listener as one "&&&&&"-joined string. onCreate splits the static filePathStr
 * into FilesModel entries and gives listFileName to a FileListArrangeAdapter wired to an
 * ItemTouchHelper through SwipeAndDragHelper. OK runs CheckingUnlock, which rebuilds the joined
 * string from listFileName in its order and opens each file with PdfReader. If every file opens
 * and a network connection is present, the string goes to the static onClickDataPassPDF and the
 * screen closes. That listener is called without a null check, so it has to be registered through
 * setOnClickDataPassListener before OK.
 */
package com.rennenor.mergepdf.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.adapter.FileListArrangeAdapter;
import com.rennenor.mergepdf.model.FilesModel;
import com.rennenor.mergepdf.utility.SwipeAndDragHelper;
import com.rennenor.mergepdf.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiFilesListArrangeActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Built in onCreate from filePathStr and read in doInBackground to build the string passed on.
	 */
	List<FilesModel> listFileName = new ArrayList<>();
	TextView cancelFT, okFT;
	ImageView backIV;
	String[] fileArrStr;
	ProgressDialog progressDialog;
	/**
	 * Static handoff from the previous screen; an empty string means no selection arrived.
	 */
	public static String filePathStr = "";

	private static OnClickDataPassPDF onClickDataPassPDF;

	public static void setOnClickDataPassListener(OnClickDataPassPDF onClickDataPassPDFPara) {
		onClickDataPassPDF = onClickDataPassPDFPara;
	}

	public interface OnClickDataPassPDF {
		void onOkClick(String fileListStr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_file_arrange_list);

		//init ad view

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

		// An empty handoff means nothing was selected, so the screen toasts and closes.
		if (filePathStr.equalsIgnoreCase("")) {
			Utility.ToastMassage(MultiFilesListArrangeActivity.this, "Something went wrong, please try again !!!");
			finish();
		}

		// For example "/x/a.pdf&&&&&/x/b.pdf" gives two entries, each holding the absolute path
		// and the file name.
		fileArrStr = filePathStr.split("&&&&&");
		for (String str : fileArrStr) {
			File file = new File(str);
			FilesModel model = new FilesModel(file.getAbsolutePath(), file.getName());
			listFileName.add(model);
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		FileListArrangeAdapter recyclerViewAdapter = new FileListArrangeAdapter();
		// The adapter and the RecyclerView share one ItemTouchHelper, whose callback is
		// SwipeAndDragHelper built around the same adapter.
		SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(recyclerViewAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeAndDragHelper);
		recyclerViewAdapter.setTouchHelper(itemTouchHelper);
		recyclerView.setAdapter(recyclerViewAdapter);
		itemTouchHelper.attachToRecyclerView(recyclerView);
		recyclerViewAdapter.setList(listFileName);
		backIV = (ImageView) findViewById(R.id.back_iv);
		backIV.setOnClickListener(this);
		okFT = (TextView) findViewById(R.id.ok_ft);
		cancelFT = (TextView) findViewById(R.id.cancel_ft);
		okFT.setOnClickListener(this);
		cancelFT.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_iv:
			case R.id.cancel_ft:
				this.finish();
				break;

			case R.id.ok_ft:
				new CheckingUnlock().execute("");
				break;
		}
	}

	@SuppressLint("StaticFieldLeak")
	private class CheckingUnlock extends AsyncTask<String, Void, String> {
		/**
		 * Starts true and turns false at the first file that cannot be opened; onPostExecute reads
		 * it.
		 */
		boolean isAble = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog = new ProgressDialog(MultiFilesListArrangeActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setMessage("Please wait, it will take 1 or more minutes...");
					progressDialog.show();
				}
			});
		}

		@Override
		protected String doInBackground(String... strings) {
			StringBuilder stringBuilder = new StringBuilder();
			for (FilesModel filesModel : listFileName) {
				// Same joining rule as the previous screen, so a single entry produces no
				// separator.
				if (stringBuilder.length() == 0) {
					stringBuilder.append(filesModel.getFilePath());
				} else {
					stringBuilder.append("&&&&&").append(filesModel.getFilePath());
				}
			}
			// The check runs only with two or more paths; fewer paths end with a toast and an
			// empty result.
			if (stringBuilder.toString().contains("&&&&&")) {
				//checking selected pdf file is open or not....
				String[] pdfPathsStr = stringBuilder.toString().split("&&&&&");
				for (String strPath : pdfPathsStr) {
					try {
						// An IOException while opening any file marks the whole selection as
						// unusable and stops checking the rest.
						PdfReader reader = new PdfReader(strPath);
						reader.close();
					} catch (IOException e) {
						isAble = false;
						e.printStackTrace();
						break;
					}
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utility.ToastMassage(MultiFilesListArrangeActivity.this, "Select more then one files !!!");
					}
				});
				// The empty result tells onPostExecute to skip the listener.
				return "";
			}
			return stringBuilder.toString();
		}

		@Override
		protected void onPostExecute(final String str) {
			super.onPostExecute(str);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
			});

			// The network check comes before everything else: without a connection the no_internet
			// message is shown and the screen stays open, even for readable files.
			if (Utility.isNetworkConnected(MultiFilesListArrangeActivity.this)) {
				if (isAble) {
					// An empty result (fewer than two files) skips the listener but still closes
					// the screen.
					if (!str.equals("")) {
						onClickDataPassPDF.onOkClick(str);
					}
					finish();
				} else {
					// The screen stays open so the selection can be changed.
					Utility.ToastMassage(MultiFilesListArrangeActivity.this, "Select only unlocked files !!!");
				}
			} else {
				Utility.ToastMassage(MultiFilesListArrangeActivity.this, getString(R.string.no_internet));
			}

		}
	}
}
