package com.elnoren.mobile.main.ui;

/**
 * The search of the user's own resources. Only its separator ids are in the app: the home search
 * list shares them, so each "more" id sits right after its section's header id in
 * NewHomeSearchFragment.SeparatorId.
 */
public class MineSearchFragment {

    /** Separator ids by ordinal: a section header, then its "more" row. */
    public enum SeparatorId {
        RESOURCE, MORE_RESOURCE, COURSE, MORE_COURSE, NOTE, MORE_NOTE, GROUP, MORE_GROUP
    }
}
