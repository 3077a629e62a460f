/*
 * Lists stored conversion records and drives each record's merge from binding through to
 * completion. Rows are loaded once from DatabaseHandler into conversionsList. Each bind reads the
 * row's status string and picks the message, icons and whether the row can be tapped. A merging
 * row that has not been started gets a fresh Handler from initPDFMerging, which is passed to a
 * MergeFilesAsyncTask; messages on that Handler move the row to downloading, finished or failed.
 * Tap handlers open, share, rename, inspect, remove or delete the output file, keeping the
 * database, the in-memory list and adapter notifications in step, and call the static Count
 * listener after a removal.
 */
package com.rennenor.mergepdf.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.database.DatabaseHandler;
import com.rennenor.mergepdf.model.ConversionsModelClass;
import com.rennenor.mergepdf.utility.MergeFilesAsyncTask;
import com.rennenor.mergepdf.utility.Utility;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Positions come straight from conversionsList, so every list change below is paired with the
 * matching notifyItem call to keep the RecyclerView's positions aligned with the list.
 */
public class ConversionAdapter extends RecyclerView.Adapter<ConversionAdapter.MyViewHolder> {

    /**
     * Static, so one listener is shared by every adapter instance and lasts beyond any single
     * adapter; it stays null until setCountPass is called.
     */
    private static Count countListener;
    /**
     * Callback fired after a row has been removed from the list, so the owner can refresh whatever
     * depends on the number of rows.
     */
    public interface Count {
        public void count();
    }

    /**
     * Replaces any previously registered listener; passing null turns the notification off for the
     * null-checked call sites.
     */
    public static void setCountPass(Count listener) {
        countListener=listener;
    }

    /**
     * Reassigned by initPDFMerging before each merge task is built, so each task receives the
     * Handler whose callback knows its own row.
     */
    private Handler mainHandler = new Handler();
    private final Activity activity;
    /**
     * Filled once in the constructor and afterwards changed only in memory by this adapter,
     * alongside the matching database update or delete.
     */
    private List<ConversionsModelClass> conversionsList;
    /**
     * Every status change, rename and removal is written through this handler so the list still
     * matches the stored rows the next time the adapter is built.
     */
    private DatabaseHandler databaseHandler;
    // Rows whose merge task has been started, so a rebind of a merging row starts no second one.
    private final Set<ConversionsModelClass> startedMerges = new HashSet<>();

    /**
     * Reads all conversions from the database at construction; rows added to the database later
     * are not in this list until a new adapter is created.
     */
    public ConversionAdapter(Activity activity) {
        this.activity = activity;
        this.databaseHandler = new DatabaseHandler(activity);
        this.conversionsList = databaseHandler.getAllConversions();
    }

    @Override
    public int getItemCount() {
        return conversionsList.size();
    }

    /**
     * Caches the row's child views once so each bind can reuse them without repeated findViewById
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowRelativeLayout;
        LinearLayout iconsLinearLayout;
        LinearLayout fileNameLinearLayout;
        TextView filenameTV;
        TextView msgTV;
        ProgressBar mergingProgress;
        ImageView retryIV;
        ImageView infoIV;

        MyViewHolder(View view) {
            super(view);
            rowRelativeLayout = view.findViewById(R.id.row_convert_file);
            iconsLinearLayout = view.findViewById(R.id.leftLayout);
            fileNameLinearLayout = view.findViewById(R.id.filenameLL);
            filenameTV = view.findViewById(R.id.filename);
            msgTV = view.findViewById(R.id.msg);
            mergingProgress = view.findViewById(R.id.merge_progress);
            retryIV = view.findViewById(R.id.retry_iv);
            infoIV = view.findViewById(R.id.info_iv);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed for layout parameters only, with attachToRoot false, because the
        // RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_convert, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Opens the finished output with an external viewer; when the output file is gone, the record
     * is dropped from the database, the list and the screen instead.
     */
    private void openFile(ConversionsModelClass conversionsModelClass) {
        try {
            File file = new File(conversionsModelClass.getToPath());
            if (file.exists()) {
                // Builds a content URI through the app's FileProvider, with authority package name
                // plus ".fileprovider", so the viewer can read the file without direct file
                // access.
                Uri path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                // The MIME type is asked of the content resolver from the provider URI rather than
                // worked out from the file name here.
                String type = activity.getContentResolver().getType(path);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(path, type);
                // Without this grant the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } else {
                // The index is looked up before the list is changed so the same position can be
                // removed and notified.
                int index = conversionsList.indexOf(conversionsModelClass);
                databaseHandler.deleteConversion(conversionsModelClass.getId());
                Utility.ToastMassage(activity, "File does not exist !!!");
                // Throws if the model was no longer in the list.
                conversionsList.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, conversionsList.size());
                if(countListener!=null){
                    countListener.count();
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") int i) {
        // Status: "0" failed, "1" merging, "2" downloading, "3" finished
        String status = conversionsList.get(i).getStatus();
        // The title shows only the last path segment of the output path.
        myViewHolder.filenameTV.setText(new File(conversionsList.get(i).getToPath()).getName());
        // Holders are recycled, so every visible part is reset to its default first; otherwise a
        // holder last used for a finished row would keep its info icon and stay tappable.
        myViewHolder.msgTV.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        myViewHolder.retryIV.setVisibility(View.GONE);
        myViewHolder.mergingProgress.setVisibility(View.GONE);
        myViewHolder.infoIV.setVisibility(View.GONE);
        // Disabled views do not perform clicks, so the open-file handlers set at the end of this
        // method only fire once the finished branch enables these layouts.
        myViewHolder.iconsLinearLayout.setEnabled(false);
        myViewHolder.fileNameLinearLayout.setEnabled(false);
        // Failed row: shows the retry message in the primary colour with the retry icon, whose
        // handler below can restart the merge.
        if (status.equalsIgnoreCase("0")) {
            myViewHolder.msgTV.setText(activity.getResources().getString(R.string.retry_file));
            myViewHolder.msgTV.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            myViewHolder.retryIV.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("1")) {
            myViewHolder.msgTV.setText(activity.getResources().getString(R.string.merging_file));
            myViewHolder.mergingProgress.setVisibility(View.VISIBLE);
            // A merge starts only once per row instance and only when Utility.checkExistFiles
            // accepts the source path; on later rebinds of the same merging row this test fails
            // and no second task is launched.
            if (!startedMerges.contains(conversionsList.get(i)) && Utility.checkExistFiles(conversionsList.get(i).getFromPath())) {
                // Offline, no task is started and the row keeps its merging spinner; the toast
                // repeats on every bind of this row until a connection is present.
                if (Utility.isNetworkConnected(activity)) {
                    startedMerges.add(conversionsList.get(i));
                    // Must run before the task is built: initPDFMerging replaces mainHandler, and
                    // the task receives that new Handler on the next line.
                    initPDFMerging(conversionsList.get(i));
                    new MergeFilesAsyncTask(conversionsList.get(i), mainHandler).execute();
                } else {
                    Utility.ToastMassage(activity, activity.getString(R.string.no_internet));
                }
            }
        } else if (status.equalsIgnoreCase("2")) {
            // The text is set only when it differs, so a rebind of a downloading row does not set
            // the same string again.
            if (!myViewHolder.msgTV.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.downloading_file)))
                myViewHolder.msgTV.setText(activity.getResources().getString(R.string.downloading_file));
            myViewHolder.mergingProgress.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("3")) {
            // Finished row with both source and output present: the message reads output size then
            // "from" then source size, each formatted by Utility.getFileSize.
            if (new File(conversionsList.get(i).getFromPath()).exists() && new File(conversionsList.get(i).getToPath()).exists()) {
                String sizeFrom = Utility.getFileSize(new File(conversionsList.get(i).getFromPath()));
                String sizeTo = Utility.getFileSize(new File(conversionsList.get(i).getToPath()));
                myViewHolder.msgTV.setText(sizeTo + " from " + sizeFrom);
                myViewHolder.msgTV.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            } else if (!new File(conversionsList.get(i).getFromPath()).exists() && new File(conversionsList.get(i).getToPath()).exists()) {
                String sizeTo = Utility.getFileSize(new File(conversionsList.get(i).getToPath()));
                myViewHolder.msgTV.setText(sizeTo);
            } else {
                // Neither file case above held, so the output is missing; the message is shown in
                // the primary colour like the failure text.
                myViewHolder.msgTV.setText("File does not exist");
                myViewHolder.msgTV.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }
            myViewHolder.retryIV.setVisibility(View.GONE);
            myViewHolder.mergingProgress.setVisibility(View.GONE);
            myViewHolder.infoIV.setVisibility(View.VISIBLE);
            // Only finished rows are enabled, so only they open the file on tap; the info icon
            // shown here leads to the bottom-sheet actions.
            myViewHolder.iconsLinearLayout.setEnabled(true);
            myViewHolder.fileNameLinearLayout.setEnabled(true);
        }
        // The handlers below read conversionsList.get(i) when clicked, using the position passed
        // to this bind.
        myViewHolder.retryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry first checks that the source files still exist; a retry without them
                // removes the record instead of restarting.
                if (Utility.checkExistFiles(conversionsList.get(i).getFromPath())) {
                    if (Utility.isNetworkConnected(activity)) {
                        // Setting status "1", saving it, and rebinding makes the merging branch
                        // above start a new task; that works because onFail took this row out of
                        // startedMerges.
                        conversionsList.get(i).setStatus("1");
                        databaseHandler.updateConversion(conversionsList.get(i));
                        notifyItemChanged(i);
                    } else {
                        Utility.ToastMassage(activity, activity.getString(R.string.no_internet));
                    }
                } else {
                    // Source files are gone, so the record is dropped from the database and the
                    // list and the removal is shown before the listener is told.
                    databaseHandler.deleteConversion(conversionsList.get(i).getId());
                    conversionsList.remove(i);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, conversionsList.size());
                    Utility.ToastMassage(activity, activity.getString(R.string.file_not_found));
                    countListener.count();
                }
            }
        });
        // The info icon opens a bottom sheet of file actions, but only when the output still
        // exists; otherwise the record is removed as in openFile.
        myViewHolder.infoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.interstitialAdShow(activity, 3);
                // The output's existence is checked once, when the sheet opens; the open-file
                // action repeats the check because the file may vanish while the sheet is showing.
                if (new File(conversionsList.get(i).getToPath()).exists()) {
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
                    bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View bottomSheet = activity.getLayoutInflater().inflate(R.layout.information_layout, null);
                    bottomSheetDialog.setContentView(bottomSheet);
                    ImageView closeIV = (ImageView) bottomSheetDialog.findViewById(R.id.close_iv);
                    closeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.dismiss();
                        }
                    });
                    // Same viewer launch as openFile, repeated here so the sheet can act on this
                    // row's position directly.
                    RelativeLayout openFileRl = (RelativeLayout) bottomSheet.findViewById(R.id.open_file_rl);
                    openFileRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            File file = new File(conversionsList.get(i).getToPath());
                            if (file.exists()) {
                                Uri path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                                String type = activity.getContentResolver().getType(path);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(path, type);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(intent);
                            }else{
                                databaseHandler.deleteConversion(conversionsList.get(i).getId());
                                Utility.ToastMassage(activity, "File does not exist !!!");
                                conversionsList.remove(i);
                                notifyItemRemoved(i);
                                notifyItemRangeChanged(i, conversionsList.size());
                                if(countListener!=null){
                                    countListener.count();
                                }
                            }
                        }
                    });
                    RelativeLayout shareRl = (RelativeLayout) bottomSheet.findViewById(R.id.share_file_rl);
                    shareRl.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            File file = new File(conversionsList.get(i).getToPath());
                            // This URI uses the authority from a string resource, unlike the
                            // package-name authority used when opening.
                            Uri path = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), file);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("application/" + Utility.getFileExtension(file));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_TEXT, path);
                            intent.putExtra(Intent.EXTRA_STREAM, path);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setType("application/*");
                            activity.startActivity(Intent.createChooser(intent, "Share with..."));
                            bottomSheetDialog.dismiss();
                        }
                    });
                    // Shows name, size, full path and last-modified text for the output in a
                    // separate dialog, then closes the sheet.
                    RelativeLayout detailsRl = (RelativeLayout) bottomSheet.findViewById(R.id.detail_iv_file_rl);
                    detailsRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.detail_dialog, null);
                            dialog.setContentView(dialogView);
                            ImageView closeIV = (ImageView) dialog.findViewById(R.id.close_iv);
                            closeIV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // The file is built from the stored output path at click time, so a
                            // rename made earlier is reflected.
                            File file = new File(conversionsList.get(i).getToPath());
                            TextView nameTV, sizeTV, locationTV, modificationTV;
                            nameTV = (TextView) dialog.findViewById(R.id.name_tv);
                            nameTV.setText(file.getName());
                            sizeTV = (TextView) dialog.findViewById(R.id.size_tv);
                            sizeTV.setText(Utility.getFileSize(file));
                            locationTV = (TextView) dialog.findViewById(R.id.location_tv);
                            locationTV.setText(file.toString());
                            modificationTV = (TextView) dialog.findViewById(R.id.modified_tv);
                            modificationTV.setText(Utility.lastModified(file));
                            dialog.show();
                            bottomSheetDialog.dismiss();
                        }
                    });
                    // Opens a rename dialog with the keyboard shown; the stored path changes only
                    // after the file on disk was renamed.
                    RelativeLayout renameRl = (RelativeLayout) bottomSheet.findViewById(R.id.rename_file_rl);
                    renameRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final File fileOld = new File(conversionsList.get(i).getToPath());
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            View dialogRename = activity.getLayoutInflater().inflate(R.layout.update_file_name, null);
                            dialog.setContentView(dialogRename);
                            ImageView closeIV = (ImageView) dialog.findViewById(R.id.close_iv);
                            closeIV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            final EditText renameET = (EditText) dialog.findViewById(R.id.editTextRename);
                            Button renameBtn = (Button) dialog.findViewById(R.id.btnRename);
                            renameBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Surrounding whitespace is trimmed, so a name of only spaces
                                    // counts as empty and is rejected.
                                    String renameFileName = renameET.getText().toString().trim();
                                    if (renameFileName.equalsIgnoreCase("")) {
                                        renameET.setError("Please input file name");
                                    } else {
                                        // The new name keeps the old extension and folder. For
                                        // example, "a/report.pdf" renamed to "final" becomes
                                        // "a/final.pdf". An existing file of that name, or a failed
                                        // rename, leaves the file and the stored path as they were.
                                        File fileNew = new File(fileOld.getParentFile() + "/" + renameFileName + "." + Utility.getFileExtension(fileOld));
                                        if (fileNew.exists() || !fileOld.renameTo(fileNew)) {
                                            renameET.setError("File with this name already exists or cannot be renamed");
                                            return;
                                        }
                                        // The model's output path and its database row are updated
                                        // together so the list and storage agree on the new name.
                                        ConversionsModelClass modelClass = conversionsList.get(i);
                                        modelClass.setToPath(fileNew.toString());
                                        databaseHandler.updateConversion(modelClass);
                                        conversionsList.get(i).setToPath(fileNew.toString());
                                        // Refreshes this row and those after it so the title is
                                        // rebound with the new file name.
                                        notifyItemRangeChanged(i, conversionsList.size());
                                        dialog.dismiss();
                                    }
                                }
                            });
                            renameET.requestFocus();
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            dialog.show();
                            bottomSheetDialog.dismiss();
                        }
                    });
                    // Remove drops only the database record and the row; the output file stays on
                    // storage, unlike the delete action below.
                    RelativeLayout removeRl = (RelativeLayout) bottomSheet.findViewById(R.id.remove_file_rl);
                    removeRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The database id is read before the list entry is removed, since the
                            // model is reached through its position.
                            databaseHandler.deleteConversion(conversionsList.get(i).getId());
                            conversionsList.remove(i);
                            notifyItemRemoved(i);
                            notifyItemRangeChanged(i, conversionsList.size());
                            bottomSheetDialog.dismiss();
                            Utility.ToastMassage(activity, activity.getString(R.string.file_remove));
                            if (countListener != null) {
                                countListener.count();
                            }
                        }
                    });
                    // Delete asks for confirmation in an alert dialog; the sheet is dismissed
                    // first so only the alert is on screen.
                    RelativeLayout deleteRl = (RelativeLayout) bottomSheet.findViewById(R.id.delete_file_rl);
                    deleteRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetDialog.dismiss();
                            AlertDialog.Builder build = new AlertDialog.Builder(activity);
                            build.setTitle("Warning")
                                    .setMessage("Do you really want to delete file from storage?")
                                    .setIcon(android.R.drawable.ic_delete)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // On confirmation the database row goes first, then
                                            // the output file if it still exists, then the list
                                            // entry and its notifications.
                                            databaseHandler.deleteConversion(conversionsList.get(i).getId());
                                            if (new File(conversionsList.get(i).getToPath()).exists()) {
                                                new File(conversionsList.get(i).getToPath()).delete();
                                            }
                                            conversionsList.remove(i);
                                            notifyItemRemoved(i);
                                            notifyItemRangeChanged(i, conversionsList.size());
                                            Utility.ToastMassage(activity, activity.getString(R.string.file_deleted));
                                            if (countListener != null) {
                                                countListener.count();
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null).show();
                        }
                    });
                    bottomSheetDialog.show();
                }else {
                    // The output vanished before the sheet could open, so the record is removed
                    // from the database, the list and the screen.
                    databaseHandler.deleteConversion(conversionsList.get(i).getId());
                    Utility.ToastMassage(activity, "File does not exist !!!");
                    conversionsList.remove(i);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, conversionsList.size());
                    if(countListener!=null){
                        countListener.count();
                    }
                }
            }
        });
        // Both the icon area and the file name open the output; they only act when enabled by the
        // finished branch.
        myViewHolder.iconsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(conversionsList.get(i));
            }
        });
        myViewHolder.fileNameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(conversionsList.get(i));
            }
        });
    }

    /**
     * The id is simply the current position, so a row's id changes whenever rows above it are
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marks a merge as failed: clears it from startedMerges so a later retry can start a new task,
     * then saves status "0" and redraws the row with the retry icon.
     */
    private void onFail(ConversionsModelClass conversionsModel) {
        startedMerges.remove(conversionsModel);
        // The index is found through indexOf on the model, so the correct row is updated even if
        // positions shifted while the task ran.
        int index = conversionsList.indexOf(conversionsModel);
        conversionsModel.setStatus("0");
        databaseHandler.updateConversion(conversionsModel);
        conversionsList.set(index, conversionsModel);
        notifyItemChanged(index);
    }

    /**
     * Installs a new Handler whose callback updates only the given model; the task built right
     * after this call posts its progress and result to it.
     */
    private void initPDFMerging(final ConversionsModelClass conversionsModelClass) {
        // Handler(Callback) binds to the calling thread's Looper; called from onBindViewHolder,
        // its callback runs on the UI thread where adapter notifications must be made.
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The row's position is looked up per message, because rows may have been removed
                // or moved since the task started.
                int index = conversionsList.indexOf(conversionsModelClass);
                // what == 4 marks the downloading stage; anything else carries the result in obj
                if (msg.what == 4) {
                    // The downloading status is kept only in memory and is not written to the
                    // database; finished and failed outcomes below are saved.
                    conversionsModelClass.setStatus("2");
                    conversionsList.set(index, conversionsModelClass);
                    notifyItemChanged(index);
                } else {
                    Utility.interstitialAdShow(activity, 1);
                    // Success needs both a result text of "done" and an existing output file; for
                    // example "done" with no output file falls through to the failure branches.
                    if (new File(conversionsModelClass.getToPath()).exists() && msg.obj.toString().equalsIgnoreCase("done")) {
                        conversionsModelClass.setStatus("3");
                        databaseHandler.updateConversion(conversionsModelClass);
                        conversionsList.set(index, conversionsModelClass);
                        notifyItemChanged(index);
                    }else   if (msg.obj.toString().equalsIgnoreCase("memory")) {
                        Utility.ToastMassage(activity, "You selected files are large and your device has less memory to do merging !!!");
                        onFail(conversionsModelClass);
                    } else {
                            // Any other result marks the row failed without a message.
                            onFail(conversionsModelClass);
                    }
                }
                // Returning true marks the message as handled here, so the Handler's own
                // handleMessage is not called.
                return true;
            }
        });
    }
}
