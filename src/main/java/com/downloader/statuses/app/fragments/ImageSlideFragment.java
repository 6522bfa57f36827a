/*
 * Shows a list of image files full screen in a swipeable pager and offers actions on the current
 * file through a speed-dial menu: download a copy, delete, set as, share or forward to one fixed
 * app. The list, start position and source tag come from the arguments bundle, and the tag decides
 * whether Download or Delete is offered. Paging updates imageUrl through displayMetaInfo, and
 * every action works on that path. Download, delete and share first show an interstitial ad when
 * one is loaded and run the action once it closes. The banner is shown when it loads and hidden if
 * it fails.
 */
package com.downloader.statuses.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.downloader.statuses.app.R;
import com.downloader.statuses.app.model.FileModel;
import com.downloader.statuses.app.utils.Constants;
import com.downloader.statuses.app.utils.DataRemovedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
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
import java.util.ArrayList;
import java.util.Objects;

public class ImageSlideFragment extends DialogFragment implements Constants {
    private final String TAG = ImageSlideFragment.class.getSimpleName();
    private ViewPager viewPager;
    private TextView lblCount, lblTitle;
    private RelativeLayout layout;
    private ArrayList<FileModel> imagesList;
    /**
     * imageUrl holds the path of the page on screen and stays empty until displayMetaInfo first
     * runs. fromfragment is the source tag read from the arguments.
     */
    private String imageUrl = "", fromfragment;
    private int selectedPosition = 0;
    private SpeedDialView speedDialView;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * Told when a file is deleted; it is set only through setListner.
     */
    private DataRemovedListener dataRemovedListener;

    /**
     * A null argument is ignored, so an earlier listener stays in place.
     */
    public void setListner(DataRemovedListener dataRemovedListener) {
        if (dataRemovedListener != null) {
            this.dataRemovedListener = dataRemovedListener;
        }
    }

    static ImageSlideFragment newInstance() {
        return new ImageSlideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slide, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        lblCount = view.findViewById(R.id.lbl_count);
        lblTitle = view.findViewById(R.id.title);
        layout = view.findViewById(R.id.layout);

        try {
            //ad code
            adView = view.findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The banner becomes visible when its ad loads and is hidden when loading fails.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorcode) {
                    adView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mInterstitialAd = new InterstitialAd(Objects.requireNonNull(getActivity()));
        mInterstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial));
        try {
            // Skips the request when an ad is already loading or loaded.
            if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestNewInterstitial();
        // A missing "images" argument leaves the list null and the size log below throws.
        imagesList = (ArrayList<FileModel>) getArguments().getSerializable("images");
        // position indexes imagesList and picks the first page. from is compared
        // case-insensitively with statuses when the menu is built.
        selectedPosition = getArguments().getInt("position");
        fromfragment = getArguments().getString("from");

        Log.e(TAG, "position: " + selectedPosition);
        Log.e(TAG, "imagesList size: " + imagesList.size());

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // Jumps without animation and fills in the counter, title and imageUrl for the first page
        // through displayMetaInfo.
        setCurrentItem(selectedPosition);

        speedDialView = view.findViewById(R.id.speedDial);
        SpeedDialOverlayLayout overlay = view.findViewById(R.id.overlay);
        speedDialView.setOverlayLayout(overlay);

        // The menu items are added here, and each action id maps to one case below.
        SpeedViewMenuItems();
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.delete:
                        // With an ad ready, the action waits for the ad to close; otherwise it
                        // runs at once. The close listener is replaced on each tap, so the action
                        // tapped last runs after the ad, together with a request for a fresh ad.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else
                            alertDeleteDialog();
                        Objects.requireNonNull(mInterstitialAd).setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                                alertDeleteDialog();
                            }
                        });
                        break;

                    case R.id.download:
                        // Same ad gating as delete, except that here the menu is also closed on
                        // both paths.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            alertDownloadDialog();
                            speedDialView.close();
                        }
                        Objects.requireNonNull(mInterstitialAd).setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                                alertDownloadDialog();
                                speedDialView.close();
                            }
                        });
                        break;

                    case R.id.repost:
                        // Forward and set-as skip the ad and run straight away.
                        rePostStatus();
                        speedDialView.close();
                        break;

                    case R.id.set_as:
                        setAsStatus();
                        speedDialView.close();
                        break;

                    case R.id.share:
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            shareImage();
                            speedDialView.close();
                        }
                        Objects.requireNonNull(mInterstitialAd).setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                                shareImage();
                                speedDialView.close();
                            }
                        });
                        break;
                }
                return true;
            }
        });
        return view;
    }

    private void SpeedViewMenuItems() {
        // Builds four items. The first is Download when the tag is statuses and Delete otherwise,
        // followed by Set as, Share and Forward, all with the same tint and background.
        if (fromfragment.equalsIgnoreCase("statuses")) {
            speedDialView.addActionItem(
                    new SpeedDialActionItem.Builder(R.id.download,
                            R.drawable.ic_cloud_download_black_24dp)
                            .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                            .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                            .setLabel("Download")
                            .setLabelClickable(false)
                            .create());
        } else
            speedDialView.addActionItem(
                    new SpeedDialActionItem.Builder(R.id.delete,
                            R.drawable.ic_delete_white_icon_1)
                            .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                            .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                            .setLabel("Delete")
                            .setLabelClickable(false)
                            .create());
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.set_as,
                        R.drawable.ic_image_black_24dpe)
                        .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                        .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                        .setLabel("Set as")
                        .setLabelClickable(false)
                        .create());
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.share,
                        R.drawable.ic_share_black_24dp)
                        .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                        .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                        .setLabel("Share")
                        .setLabelClickable(false)
                        .create());
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.repost,
                        R.drawable.ic_reply_black_24dp)
                        .setFabImageTintColor(getResources().getColor(R.color.bgcolor))
                        .setFabBackgroundColor(getResources().getColor(R.color.colorAccent))
                        .setLabel("Forward")
                        .setLabelClickable(false)
                        .create());
    }

    private void rePostStatus() {
        PackageManager pm = Objects.requireNonNull(getActivity()).getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the target package is absent, which
            // ends in the toast. Otherwise the image is sent, and setPackage limits the chooser to
            // that package.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            File imageFileToShare = new File(imageUrl);
            Uri uri;
            // From Android N onward a file URI may not leave the app, so a content URI from the
            // app's FileProvider is used, with authority packageName plus .provider. Older
            // versions take the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(),
                        Objects.requireNonNull(getContext()).getPackageName() + ".provider",
                        imageFileToShare);
            } else {
                uri = Uri.fromFile(imageFileToShare);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getActivity(), "Unable to repost WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAsStatus() {
        // Asks the chosen app to use the current image. It always passes a FileProvider content
        // URI with read permission granted, with no version check.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(FileProvider.getUriForFile(getContext(),
                Objects.requireNonNull(getContext()).getPackageName() + ".provider", new File(imageUrl)), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Set Image As"));
    }

    /**
     * Shows a yes/no dialog built as not cancellable. Yes runs downloadStatus, which copies the
     * file on the main thread inside the click.
     */
    private void alertDownloadDialog() {
        final FancyAlertDialog.Builder fancyAlertDialog = new FancyAlertDialog.Builder(getActivity());
        fancyAlertDialog.setTitle(getResources().getString(R.string.download))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))  //Don't pass R.color.colorvalue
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
                        fancyAlertDialog.isCancellable(true);
                    }
                })
                .build();
    }

    /**
     * Same dialog pattern as the download one; Yes deletes the current file.
     */
    private void alertDeleteDialog() {
        final FancyAlertDialog.Builder fancyAlertDialog = new FancyAlertDialog.Builder(getActivity());
        fancyAlertDialog.setTitle(getResources().getString(R.string.delete))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))  //Don't pass R.color.colorvalue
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
                        fancyAlertDialog.isCancellable(true);
                    }
                })
                .build();
    }

    /**
     * Nothing happens if the file is already gone. After a successful delete the listener is told
     * and this fragment removes itself; a failed delete only shows a toast.
     */
    private void DeleteMediaFile() {
        File fDelete = new File(imageUrl);
        if (fDelete.exists()) {
            if (fDelete.delete()) {
                Toast.makeText(getContext(), "file Deleted", Toast.LENGTH_SHORT).show();
                dataRemovedListener.dataDeleted(true);
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().remove(ImageSlideFragment.this).commit();
            } else {
                Toast.makeText(getContext(), "file not Deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void downloadStatus() {
        File fileStatus = new File(imageUrl);
        try {
            // The copy reads from the folder in path by the current file's name, not from imageUrl
            // itself. For imageUrl ending in a.jpg, the source is path + /a.jpg and the target is
            // downloadPath + a.jpg, joined with no separator.
            File sourceFile = new File(path + "/" + fileStatus.getName());
            File destDir = new File(downloadPath);
            if (!destDir.exists()) {
                // mkdirs also creates any missing parent folders. A folder that cannot be made
                // shows up when the output stream is opened.
                destDir.mkdirs();
            }
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(downloadPath + fileStatus.getName())) {

                // Copies in 1 KB blocks; read returns -1 at end of file. Both streams are closed
                // on an exception too.
                byte[] buffer = new byte[1024];
                int length;
                //copy the file content in bytes
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            }
            // Reached only when the whole copy finished without an exception.
            showSnackBar(fileStatus.getName());

        } catch (FileNotFoundException e1) {
            // A missing source and any other failure both end in the same toast.
            e1.printStackTrace();
            Toast.makeText(getContext(), "Download failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void showSnackBar(final String fileName) {
        // Offers a View action that opens the copied file in an image viewer, using the same URI
        // rule as the other actions.
        Snackbar.make(layout, "Image Downloaded at: " + downloadPath + fileName, Snackbar.LENGTH_LONG)
                .setAction("View", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String path = downloadPath + fileName;
                        File imageFileToShare = new File(path);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getContext(),
                                    Objects.requireNonNull(getContext()).getPackageName() + ".provider",
                                    imageFileToShare);
                        } else {
                            uri = Uri.fromFile(imageFileToShare);
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "image/*");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(intent);
                    }
                }).show();
    }

    private void shareImage() {
        Uri uri;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File imageFileToShare = new File(imageUrl);
        // When the path no longer exists, the share tap does nothing.
        if (imageFileToShare.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(),
                        Objects.requireNonNull(getContext()).getPackageName() + ".provider",
                        imageFileToShare);
            } else {
                uri = Uri.parse("file://" + imageUrl);
            }
            // The wildcard type lets any share target accept the file.
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
        }
    }

    private void setCurrentItem(int position) {
        // Moves without a scroll animation. displayMetaInfo is given selectedPosition, which
        // equals position at the only call.
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(selectedPosition);
    }

    //	page change listener
    private final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the counter, title and imageUrl in step with the page the user swipes to.
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    private void displayMetaInfo(int position) {
        // The counter is one-based, so position 0 in a list of 5 reads << 1 of 5 >>. Setting
        // imageUrl below is what points every later action at this page's file.
        lblCount.setText("<< " + (position + 1) + " of " + imagesList.size() + " >>");
        FileModel model = imagesList.get(position);
        lblTitle.setText(model.getFileName());
        imageUrl = model.getPath();
    }

    /**
     * View pager adapter
     */
    class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Fetched again on each instantiateItem call.
         */
        private LayoutInflater layoutInflater;

        MyViewPagerAdapter() {
            Log.d(TAG, "do nothing");
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout and loads the file with Glide, showing a half-size
            // thumbnail first. It returns the view itself as the page key.
            layoutInflater = (LayoutInflater) Objects.requireNonNull(getActivity())
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview_image, container, false);
            PhotoView imageViewPreview = view.findViewById(R.id.image_preview);
            FileModel model = imagesList.get(position);
            Glide.with(getActivity()).load(model.getPath()).thumbnail(0.5f).into(imageViewPreview);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            // One page per list entry.
            return imagesList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // This identity check works because instantiateItem returns the page view as its key.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the pager's kept range are removed from the container.
            container.removeView((View) object);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setting style for the dialog
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts a new load whatever the current state. It runs on creation and after each ad
        // closes, so a later action can show an ad.
        mInterstitialAd.loadAd(adRequest);
    }
}
