/*
 * Builds a DataLoader from the args bundle for each loader the group page starts, and hands its
 * parsing to TopicDataCompleteListener. Each finished result goes back to the fragment together
 * with its loader id.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

/**
 * The loaders of a group's page (group info, tabs, quitting, the picture switch), parsed in the
 * background by TopicDataCompleteListener.
 */
class GroupPageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
    private final ResourceTopicListFragment fragment;

    GroupPageLoaderCallbacks(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
        DataLoader loader = new DataLoader(fragment.getActivity(), args);
        loader.setOnCompleteListener(new TopicDataCompleteListener(fragment));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Result> loader, Result result) {
        int id = loader.getId();
        // Destroying the loader before handing on the result makes each load one-shot, so starting
        // the same id again loads afresh instead of redelivering this result.
        fragment.getLoaderManager().destroyLoader(id);
        fragment.onLoaded(id, result);
    }

    @Override
    public void onLoaderReset(Loader<Result> loader) {
    }
}
