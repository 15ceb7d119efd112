package com.elnoren.mobile.resource.ui;

/**
 * A folder of the resource tab (the shelf of one folder); the tab refreshes it when reselected.
 */
public class ResourceFolderFragment extends FolderShelfFragment {
}
