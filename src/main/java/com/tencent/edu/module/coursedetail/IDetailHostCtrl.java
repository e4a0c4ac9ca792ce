package com.tencent.edu.module.coursedetail;

/**
 * What the course detail tab fragments ask of the activity that hosts them.
 */
public interface IDetailHostCtrl {

    /** Opens the term selector; the chosen term becomes the page's current term. */
    void showTermSelector();

    /** A tab fragment has created its view: the host re-binds the scroll view of the current tab. */
    void onFragmentViewCreated();
}
