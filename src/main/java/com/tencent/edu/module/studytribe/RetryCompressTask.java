package com.tencent.edu.module.studytribe;

// Checks again whether compression has finished.
class RetryCompressTask implements Runnable {
    private final HomePageStudyTribePublishActivity owner;

    RetryCompressTask(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.waitCompressAndUpload();
    }
}
