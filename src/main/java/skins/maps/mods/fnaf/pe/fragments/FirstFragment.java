/*
 * Shows skins in a vertical list and downloads the image of a tapped skin. onCreate reads the two
 * lists back from the fragment arguments. onCreateView builds the list and its adapter, then
 * starts a Handler loop that refreshes the adapter every 30 seconds. onDestroyView removes that
 * loop again. Taps come back from the adapter through onClick, which starts the download when a
 * network is available and shows a short toast otherwise.
 */
package skins.maps.mods.fnaf.pe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.adapters.MainActivityFragmentAdapter;
import skins.maps.mods.fnaf.pe.model.CrossPromoOfferModel;
import skins.maps.mods.fnaf.pe.model.SkinModel;
import skins.maps.mods.fnaf.pe.utils.CheckInternetConnection;
import skins.maps.mods.fnaf.pe.utils.DividerItemDecoration;
import skins.maps.mods.fnaf.pe.utils.ImageDownloader;

/**
 * Shows the skins in a vertical list and downloads the image of a tapped skin. The lists come
 * through the constructor, which also keeps them in the fragment arguments, so that a fragment the
 * system recreates with the no-argument constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class FirstFragment extends Fragment implements MainActivityFragmentAdapter.OnClickListener {
    private RecyclerView recyclerView;
    private List<SkinModel> allSkinList;
    private MainActivityFragmentAdapter mainActivityFragmentAdapter;
    private Handler mHandler;
    /**
     * Delay in milliseconds between adapter refreshes; createUpdater uses it both for the first
     * post and for every repost.
     */
    private final int mHandlerInterval = 30000; // 30 secs
    private List<CrossPromoOfferModel> mAppLinksList;
    /**
     * Bundle keys shared by the constructor, which writes the lists, and onCreate, which reads
     * them back; both sides must use the same key.
     */
    private static final String ARG_SKINS = "skins";
    private static final String ARG_APP_LINKS = "app_links";

    @SuppressLint("ValidFragment")
    public FirstFragment(List<SkinModel> allSkinList, List<CrossPromoOfferModel> mAppLinksList) {
        this.allSkinList = allSkinList;
        this.mAppLinksList = mAppLinksList;
        Bundle args = new Bundle();
        // The casts need lists whose class implements Serializable, such as ArrayList; any other
        // List type throws ClassCastException here.
        args.putSerializable(ARG_SKINS, (Serializable) allSkinList);
        args.putSerializable(ARG_APP_LINKS, (Serializable) mAppLinksList);
        setArguments(args);
    }

    public FirstFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    public static FirstFragment newInstance(List<SkinModel> allSkinList,
                                            List<CrossPromoOfferModel> mAppLinksList) {
        return new FirstFragment(allSkinList, mAppLinksList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the lists and adapter fields, across configuration
        // changes of the host activity.
        setRetainInstance(true);
        // getArguments() is null for a fragment built with the no-argument constructor and never
        // given arguments, so the fragment has to come from the list constructor or newInstance.
        allSkinList = (List<SkinModel>) getArguments().getSerializable(ARG_SKINS);
        mAppLinksList = (List<CrossPromoOfferModel>) getArguments().getSerializable(ARG_APP_LINKS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.list_project_layout, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The fields passed here were set in onCreate, which always runs before onCreateView.
        mainActivityFragmentAdapter = new MainActivityFragmentAdapter(getActivity(), true, mAppLinksList);
        recyclerView.setAdapter(mainActivityFragmentAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        // setLists hands the skins to the adapter; notifyDataSetChanged then makes the
        // RecyclerView bind them.
        mainActivityFragmentAdapter.setLists(allSkinList);
        mainActivityFragmentAdapter.notifyDataSetChanged();

        createUpdater();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the refresh that onCreateView started; the next view starts its own.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Creates a Handler on the calling thread and posts a Runnable that calls notifyDataSetChanged
     * and then reposts itself with the same delay. The list is therefore rebound at 30 s, 60 s, 90
     * s and so on after the view is made, until removeCallbacksAndMessages clears the queue.
     */
    private void createUpdater() {
        mHandler = new Handler();
        //Tell the Handler to execute this Runnable once
        //a specified time interval elapses
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivityFragmentAdapter.notifyDataSetChanged();
                mHandler.postDelayed(this, mHandlerInterval);
            }
        }, mHandlerInterval);
    }

    /**
     * Adapter callback for a tapped skin. With a connection, ImageDownloader gets the activity,
     * the skin's link URL and its image name, and execute receives the URL again. Without a
     * connection, a short toast with the internet_error string is the only result.
     */
    @Override
    public void onClick(SkinModel skinModel) {
        if (CheckInternetConnection.internetEnabled(getActivity())) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            ImageDownloader downloader = new ImageDownloader(getActivity(), skinModel.getLinkUrl(),
                    skinModel.getImgName());
            downloader.execute(skinModel.getLinkUrl());
        } else {
            Toast toastInetError = Toast.makeText(getActivity(), getActivity()
                            .getString(R.string.internet_error),
                    Toast.LENGTH_SHORT);
            toastInetError.show();
        }
    }
}
