/*
 * Shows a full-screen, swipeable pager of video files passed in through the fragment arguments,
 * and offers actions on each video from a speed-dial menu. onCreateView reads the list, start
 * position and source tag from the arguments, attaches the pager adapter, and loads a banner ad
 * and an interstitial ad. Each page change runs displayMetaInfo, which updates the counter and
 * title and stores the visible file's path in videoUrl. Every action (info, share, forward,
 * download, delete) works on that shared path. Download, info and delete first show an
 * interstitial if one is loaded and run the action when it closes; otherwise they run it at once.
 */
package com.downloader.statuses.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.downloader.statuses.app.R;
import com.downloader.statuses.app.activities.PlayVideoActivity;
import com.downloader.statuses.app.model.FileModel;
import com.downloader.statuses.app.utils.Constants;
import com.downloader.statuses.app.utils.DataRemovedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * path and downloadPath are not declared in this class and are read as inherited constants through
 * the Constants interface.
 */
public class VideoSlideFragment extends DialogFragment implements Constants {

    private ViewPager viewPager;
    private TextView lblCount;
    private TextView lblTitle;
    private SpeedDialView speedDialView;
    /**
     * Filled from the "images" argument in onCreateView. The adapter and displayMetaInfo index
     * into it by page position, so it must be set before the adapter is attached.
     */
    private ArrayList<FileModel> videosList;
    private RelativeLayout layout;
    private InterstitialAd mInterstitialAd;
    /**
     * Indexed by the power-of-1024 group that infoDialog computes; its five entries cover indexes
     * 0 to 4.
     */
    private final String[] units = {"B", "KB", "MB", "GB", "TB"};
    private AdView adView;
    private final String TAG = VideoSlideFragment.class.getSimpleName();

    /**
     * Path of the file on the visible page, empty until displayMetaInfo first runs.
     */
    private String videoUrl = "";

    /**
     * Stays null unless setListner is called with a non-null listener; DeleteMediaFile notifies it
     * after a delete succeeds.
     */
    private DataRemovedListener dataRemovedListener;

    /**
     * A null argument is ignored, so any listener set earlier is kept.
     */
    public void setListner(DataRemovedListener listner) {
        if (listner != null) {
            this.dataRemovedListener = listner;
        }
    }

    /**
     * Returns a bare fragment; the caller must attach arguments holding "images", "position" and
     * "from" before onCreateView runs, because that method reads them.
     */
    static VideoSlideFragment newInstance() {
        return new VideoSlideFragment();
    }

    /**
     * Keeps the labels and videoUrl in step with swipes; the scroll callbacks are left empty.
     */
    private final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    /**
     * Start page, taken from the "position" argument.
     */
    private int selectedPosition = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to container, because the DialogFragment places the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_video_slide, container, false);

        viewPager = view.findViewById(R.id.viewpager);
        lblCount = view.findViewById(R.id.lbl_count);
        lblTitle = view.findViewById(R.id.title);
        layout = view.findViewById(R.id.layout);

        // The banner setup is wrapped so that an exception here is only logged and the rest of the
        // screen still builds. The banner becomes visible only once an ad loads and is hidden if
        // loading fails.
        try {

            adView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    adView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // requireNonNull throws if the fragment has no activity yet; the ad unit id comes from a
        // string resource.
        mInterstitialAd = new InterstitialAd(Objects.requireNonNull(getActivity()));
        mInterstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial));
        try {
            // Loads only when the ad is neither loading nor loaded; requestNewInterstitial right
            // after issues its own load request without this check.
            if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {

                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestNewInterstitial();


        // Unchecked cast: the argument must be an ArrayList of FileModel, stored as a Serializable
        // under "images".
        videosList = (ArrayList<FileModel>) Objects.requireNonNull(getArguments()).getSerializable("images");

        selectedPosition = Objects.requireNonNull(getArguments()).getInt("position");
        // Source tag that SpeedViewMenuItems compares with "statuses" to choose between a download
        // item and a delete item.
        fromfragment = getArguments().getString("from");

        Log.e(TAG, "position: " + selectedPosition);
        Log.e(TAG, "videos size: " + videosList.size());

        // The adapter must be attached before setCurrentItem so that the pager has pages to move
        // to.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        setCurrentItem(selectedPosition);


        speedDialView = view.findViewById(R.id.speedDial);
        // Runs after fromfragment is read, since the menu content depends on it.
        SpeedViewMenuItems();

        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {

                // Each ad-gated case sets a new AdListener after trying to show the ad, so when a
                // shown ad is closed, onAdClosed runs the chosen action and starts loading the
                // next ad. The listener is replaced on every selection, so only the action chosen
                // last runs on close.
                switch (speedDialActionItem.getId()) {

                    case R.id.download:

                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            alertDownloadDialog();
                            speedDialView.close();
                        }

                        Objects.requireNonNull(mInterstitialAd).setAdListener(new AdListener() {
                            public void onAdClosed() {

                                requestNewInterstitial();
                                alertDownloadDialog();
                                speedDialView.close();

                            }
                        });

                        break;

                    case R.id.set_as:

                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            infoDialog();
                            speedDialView.close();
                        }

                        Objects.requireNonNull(mInterstitialAd).setAdListener(new AdListener() {
                            public void onAdClosed() {

                                requestNewInterstitial();
                                infoDialog();
                                speedDialView.close();

                            }
                        });

                        break;

                    case R.id.delete:

                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            // Unlike download and info, delete leaves the speed-dial menu open.
                            alertDeleteDialog();
                        }

                        Objects.requireNonNull(mInterstitialAd).setAdListener(new AdListener() {
                            public void onAdClosed() {

                                requestNewInterstitial();
                                alertDeleteDialog();

                            }
                        });

                        break;

                    // Share and forward are not gated by the interstitial.
                    case R.id.share:

                        shareVideo();
                        speedDialView.close();

                        break;

                    case R.id.repost:

                        rePostStatus();
                        speedDialView.close();

                        break;

                }

                return true;
            }
        });

        return view;
    }

    /**
     * Adds four entries: download when opened from "statuses", delete from any other source, then
     * info, share and forward. fromfragment must be non-null because equalsIgnoreCase is called on
     * it.
     */
    private void SpeedViewMenuItems() {

        if (fromfragment.equalsIgnoreCase("statuses")) {

            speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.download, R.drawable.ic_cloud_download_black_24dp)
                    .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                    .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                    .setLabel("Download")
                    .setLabelClickable(false).create());

        } else {

            speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.delete, R.drawable.ic_delete_white_icon_1)
                    .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                    .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                    .setLabel("Delete")
                    .setLabelClickable(false).create());
        }

        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.set_as, R.drawable.ic_info_outline_black_24dp)
                .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                .setLabel("Info")
                .setLabelClickable(false).create());

        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.share, R.drawable.ic_share_black_24dp)
                .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                .setLabel("Share")
                .setLabelClickable(false).create());

        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.repost, R.drawable.ic_reply_black_24dp)
                .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                .setLabel("forward")
                .setLabelClickable(false).create());


    }

    /**
     * Builds a description with the name, size and last-modified time of the file at videoUrl and
     * shows it in a dialog. Both of its buttons only make the dialog cancellable.
     */
    private void infoDialog() {


        File video = new File(videoUrl);

        String file_name = video.getName();
        long fileLength = video.length();

        // The power of 1024 comes from the digit count. A 1,572,864-byte file gives log10 ≈ 6.197,
        // which divided by log10(1024) ≈ 3.010 gives 2.06 and is truncated to 2, so the size
        // prints as 1.5 MB.
        int digitGroups = (int) (Math.log10(fileLength) / Math.log10(1024));
        // an empty or missing file has no digit group
        if (digitGroups < 0) {
            digitGroups = 0;
        }
        // The pattern keeps one optional decimal and groups thousands, so a 1023-byte file (group
        // 0) prints as "1,023 B".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        String file_size = decimalFormat.format(fileLength / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];

        // Date and time both come from lastModified, in milliseconds since the epoch; a missing
        // file yields 0.
        String filedate = DateFormat.format("MM/dd/yyyy", new Date(video.lastModified())).toString();

        // "hh" is the 12-hour clock, so the AM/PM marker tells morning and evening times apart.
        String filetime = DateFormat.format("hh:mm:ss a", new Date(video.lastModified())).toString();

        String description = "File Name: " +file_name+ "\n" + "Size: " +file_size+ "\n" + "Date and Time: " +filedate+ " " +filetime;

        final FancyAlertDialog.Builder fancyAlertDialog = new FancyAlertDialog.Builder(getActivity());
        fancyAlertDialog
                .setTitle(getResources().getString(R.string.video_path))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setMessage(description)
                .setNegativeBtnText("Cancel")
                .setPositiveBtnText(getResources().getString(R.string.ok))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(R.drawable.ic_info_outline_black_24dp, Icon.Visible)
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        fancyAlertDialog.isCancellable(true);
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        fancyAlertDialog.isCancellable(true);
                    }
                })
                .build();


    }

    /**
     * Checks that the package queried below is installed, which throws NameNotFoundException if it
     * is not. It then sends the current video only to that package through a chooser.
     */
    private void rePostStatus() {

        PackageManager packageManager = Objects.requireNonNull(getActivity()).getPackageManager();

        try {

            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/mp4");
            File file = new File(videoUrl);

            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(), Objects.requireNonNull(getContext()).getPackageName() + ".provider", file) : Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            intent.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(intent, "Share via"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getActivity(), "Unable to repost WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks for confirmation before copying. Only the positive button starts downloadStatus; the
     * negative one only makes the dialog cancellable.
     */
    private void alertDownloadDialog() {

        final FancyAlertDialog.Builder fancyAlertDownloadDialog = new FancyAlertDialog.Builder(getActivity());
        fancyAlertDownloadDialog
                .setTitle(getResources().getString(R.string.download))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setMessage(getResources().getString(R.string.download_status))
                .setNegativeBtnText(getResources().getString(R.string.no))
                .setPositiveBtnText(getResources().getString(R.string.yes))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(R.drawable.ic_file_download_black_24dp, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                        downloadStatus();

                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        fancyAlertDownloadDialog.isCancellable(true);
                    }
                })
                .build();

    }

    /**
     * Asks for confirmation before deleting. Only the positive button calls DeleteMediaFile.
     */
    private void alertDeleteDialog() {

        final FancyAlertDialog.Builder fancyAlertDeleteDialog = new FancyAlertDialog.Builder(getActivity());
        fancyAlertDeleteDialog
                .setTitle(getResources().getString(R.string.delete))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setMessage(getResources().getString(R.string.delete_status))
                .setNegativeBtnText(getResources().getString(R.string.no))
                .setPositiveBtnText(getResources().getString(R.string.yes))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(R.drawable.ic_delete_forever_white_24dp, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                        DeleteMediaFile();

                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        fancyAlertDeleteDialog.isCancellable(true);
                    }
                })
                .build();

    }

    /**
     * Acts only on a file that exists. On success it notifies the listener and removes this
     * fragment; on failure it shows a toast and stays open. A missing file does nothing at all.
     */
    private void DeleteMediaFile() {

        File video = new File(videoUrl);

        if (video.exists()) {
            if (video.delete()) {
                Toast.makeText(getContext(), "file Deleted", Toast.LENGTH_SHORT).show();
                dataRemovedListener.dataDeleted(true);
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().remove(this).commit();
            } else {
                Toast.makeText(getContext(), "file not Deleted", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Copies the status file into downloadPath in 1 KB chunks. The source path is path + "/" + the
     * file name taken from videoUrl. The target is downloadPath with the name appended directly,
     * so downloadPath must end with its own separator.
     */
    private void downloadStatus() {

        File status = new File(videoUrl);

        try {
            File parentdir = new File(downloadPath);
            // The result of mkdirs is not checked; if the folder still cannot be made, opening the
            // output stream fails and ends in a catch block below.
            if (!parentdir.exists()) {
                parentdir.mkdirs();
            }
            try (InputStream in = new FileInputStream(path + "/" + status.getName());
                 OutputStream out = new FileOutputStream(downloadPath + status.getName())) {

                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at the end of the stream. Only the bytes actually read in each
                // pass are written, so a short last chunk is not padded.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                // Both streams are closed on an exception too.
                out.flush();
            }
            showSnackBar(status.getName());

        } catch (FileNotFoundException fnfe1) {
            fnfe1.printStackTrace();
            Toast.makeText(getContext(), "Download failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Download failed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The "View" action opens the copied file, rebuilding its path the same way downloadStatus
     * wrote it, and grants the viewer read and write permission on the URI.
     */
    private void showSnackBar(final String name) {

        Snackbar.make(layout, "Video Downloaded at: " + downloadPath + name, Snackbar.LENGTH_LONG).setAction("View", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File file = new File(downloadPath + name);

                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(), Objects.requireNonNull(getContext()).getPackageName() + ".provider", file) : Uri.fromFile(file);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);

            }
        }).show();

    }

    private void shareVideo() {
        Intent share = new Intent(Intent.ACTION_SEND);
        File videoFile = new File(videoUrl);
        if (videoFile.exists()) {

            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(), Objects.requireNonNull(getContext()).getPackageName() + ".provider", videoFile) : Uri.parse("file://" + videoUrl);

            // A wildcard type lets any app that accepts a stream appear in the chooser.
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Video Using"));
        }
    }

    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        // A call here is needed because moving to the page already shown fires no onPageSelected,
        // so position 0 would otherwise leave the labels and videoUrl unset. Callers pass
        // selectedPosition, so both arguments are the same value.
        displayMetaInfo(selectedPosition);
    }

    /**
     * Shows a 1-based counter: page index 2 of 5 videos shows "<< 3 of 5 >>". position must be a
     * valid index into videosList.
     */
    private void displayMetaInfo(int position) {
        lblCount.setText("<< " + (position + 1) + " of " + videosList.size() + " >>");

        FileModel file = videosList.get(position);
        lblTitle.setText(file.getFileName());
        // Every speed-dial action (info, share, repost, delete, download) reads videoUrl, so it
        // must always follow the visible page.
        videoUrl = file.getPath();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme without a title bar makes the pager cover the display when shown as
        // a dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Empty by default and overwritten in onCreateView from the "from" argument; getString returns
     * null if that key is absent.
     */
    private String fromfragment = "";

    /**
     * Inner class, so it reads videosList and calls playVideo on the enclosing fragment. Each page
     * is a preview image with a play button.
     */
    class MyViewPagerAdapter extends PagerAdapter {


        private LayoutInflater layoutInflater;

        MyViewPagerAdapter() {
            Log.d(TAG, "do nothing");
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            // The inflater is fetched again for each page from the activity's system service.
            layoutInflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            @SuppressLint("InflateParams") View view = Objects.requireNonNull(layoutInflater).inflate(R.layout.image_fullscreen_preview, container, false);

            ImageView imageViewPreview = view.findViewById(R.id.image_preview);
            final ImageView playVideo = view.findViewById(R.id.playVideo);

            final FileModel video = videosList.get(position);

            // Glide loads a preview frame of the video file; thumbnail(0.5f) first shows a
            // half-resolution version.
            Glide.with(VideoSlideFragment.this.getActivity()).load(video.getPath()).thumbnail(0.5f).into(imageViewPreview);

            playVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(video.getPath());
                }
            });


            // The adapter adds the page to the container itself and returns that same view as the
            // page's key object, which isViewFromObject compares by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            // With an empty list the pager has no pages, and displayMetaInfo would throw on
            // videosList.get.
            return videosList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem when the pager drops a page it no longer
            // keeps.
            container.removeView((View) object);

        }
    }

    /**
     * Hands the file path to PlayVideoActivity in the "path" extra.
     */
    private void playVideo(String path) {
        Intent i = new Intent(getActivity(), PlayVideoActivity.class);
        i.putExtra("path", path);
        startActivity(i);

    }

    /**
     * Starts a new load on the existing InterstitialAd. It runs once during setup and again after
     * each ad is closed, so the next gated action can show an ad.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

}
