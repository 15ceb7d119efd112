package com.elnoren.mobile.resource.ui;

/**
 * The resource tab's first screen: the top folder of the user's resources.
 */
public class ResourceContentFragment extends ResourceFolderFragment {
}
