/*
 * Shows drawings in a two-column grid. The drawing list arrives through the list constructor,
 * which also stores it in the fragment arguments. onCreate reads it back from there, and
 * onCreateView hands it to a DrawImagesRecyclerViewAdapter.
 */
package skins.maps.mods.fnaf.pe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.adapters.DrawImagesRecyclerViewAdapter;
import skins.maps.mods.fnaf.pe.adapters.MainActivityFragmentAdapter;
import skins.maps.mods.fnaf.pe.model.DrawingModel;
import skins.maps.mods.fnaf.pe.model.SkinModel;

@SuppressLint("ValidFragment")
public class SecondFragment extends Fragment implements MainActivityFragmentAdapter.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Bundle key shared by the constructor, which writes the list, and onCreate, which reads it.
     */
    private static final String ARG_DRAWINGS = "drawings";

    @Override
    public void onClick(SkinModel skinModel) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the list as given. With setRetainInstance(true) in onCreate, the list survives
     * configuration changes together with the instance. It is kept in the fragment arguments too,
     * so that a fragment the system recreates with the no-argument constructor gets it back.
     */
    @SuppressLint("ValidFragment")
    public SecondFragment(List<DrawingModel> mDrawingModelsList) {
        this.mDrawingModelsList = mDrawingModelsList;
        Bundle args = new Bundle();
        // The cast requires a list class that implements Serializable, such as ArrayList;
        // DrawingModel itself implements Serializable.
        args.putSerializable(ARG_DRAWINGS, (Serializable) mDrawingModelsList);
        setArguments(args);
    }

    public SecondFragment() {
    }

    public static SecondFragment newInstance(List<DrawingModel> mDrawingModelsList) {
        return new SecondFragment(mDrawingModelsList);
    }
    private List<DrawingModel> mDrawingModelsList;
    private DrawImagesRecyclerViewAdapter mDrawAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_project_layout, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Grid layout with two columns per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // mDrawingModelsList is already set here because onCreate runs before onCreateView.
        mDrawAdapter = new DrawImagesRecyclerViewAdapter(getActivity(), mDrawingModelsList);
        recyclerView.setAdapter(mDrawAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Replaces the field with the list from the arguments, which also covers an instance
        // recreated through the no-argument constructor; without arguments, getArguments() is null
        // and this line throws.
        mDrawingModelsList = (List<DrawingModel>) getArguments().getSerializable(ARG_DRAWINGS);
    }
}
