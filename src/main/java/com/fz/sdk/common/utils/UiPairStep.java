/*
 * Runs as a posted task, and kind decides both the step and how first and second are cast. A kind
 * paired with the wrong objects throws ClassCastException when run, and an unknown kind does
 * nothing. Kind 1 needs a top Activity from ActivityStack to host its dialog. Kind 2 changes the
 * float manager's state before it starts the animator. Kinds 3 and 4 share showPlayTime and differ
 * only in reading the reply through getters (LoginRep) or public fields (IndulgeRep).
 */
package com.fz.sdk.common.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fz.sdk.announcement.Announcement;
import com.fz.sdk.announcement.AnnouncementImageDialog;
import com.fz.sdk.announcement.AnnouncementManager;
import com.fz.sdk.announcement.AnnouncementTextDialog;
import com.fz.sdk.announcement.PopupRecord;
import com.fz.sdk.login.dao.IndulgeRep;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.floatview.FloatAnimationListener;
import com.fz.sdk.login.floatview.FloatWindowManager;

/**
 * One Runnable for several UI steps. kind 1 shows an announcement (first) and records it in its
 * PopupRecord (second); 2 starts the float ball's fade (manager, animator); 3 and 4 tell a minor
 * the play time left (activity, LoginRep or IndulgeRep).
 */
public final class UiPairStep implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public UiPairStep(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                Announcement announcement = (Announcement) first;
                PopupRecord record = (PopupRecord) second;
                // With no activity on top there is nowhere to show the dialog, so the step returns
                // before it touches the record. The popup is then neither counted nor saved.
                Activity top = ActivityStack.ActivityStackHolder.INSTANCE.getTopActivity();
                if (top == null) {
                    return;
                }
                // The record is updated and saved before either dialog is created, so the count
                // and time already include this popup when it shows.
                record.popCount++;
                record.lastPopTime = System.currentTimeMillis();
                record.announcementId = announcement.id;
                record.recordedFrequency = announcement.popFrequency;
                AnnouncementManager.saveRecord(record);
                // putSerializable takes a Serializable, so Announcement has to implement it for
                // this line to compile.
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", announcement);
                // A picture makes it the image popup, otherwise the text one.
                if (!TextUtils.isEmpty(announcement.pictureUrl)) {
                    AnnouncementImageDialog dialog = new AnnouncementImageDialog();
                    dialog.setArguments(bundle);
                    // The static instance is overwritten by the dialog shown now, replacing any
                    // earlier one.
                    AnnouncementImageDialog.instance = dialog;
                    dialog.show(top.getFragmentManager(), "announcement_image");
                } else {
                    AnnouncementTextDialog dialog = new AnnouncementTextDialog();
                    dialog.setArguments(bundle);
                    AnnouncementTextDialog.instance = dialog;
                    dialog.show(top.getFragmentManager(), "announcement_text");
                }
                break;
            }
            case 2: {
                FloatWindowManager manager = (FloatWindowManager) first;
                ValueAnimator animator = (ValueAnimator) second;
                // Set before the fade so the next tap undoes its offset.
                manager.dockPending = true;
                // A new listener is added on every run, so running this step twice with the same
                // animator leaves it with two listeners.
                animator.addUpdateListener(new FloatAnimationListener(manager, 1));
                animator.start();
                break;
            }
            case 3:
                showPlayTime((Activity) first, ((LoginRep) second).getIndulgeCd(), ((LoginRep) second).getIndulgeMsg());
                break;
            case 4:
                showPlayTime((Activity) first, ((IndulgeRep) second).indulgeCd, ((IndulgeRep) second).indulgeMsg);
                break;
            default:
                break;
        }
    }

    /**
     * seconds is the minor's play time left; the reply's message says it when it has one.
     */
    private static void showPlayTime(Activity activity, int seconds, String message) {
        // Minutes round up: (seconds + 59) / 60 gives 2 for 61 s, 1 for 60 s and 0 for 0 s. A
        // non-empty message from the reply replaces this text entirely.
        UiUtils.showToast(activity, !TextUtils.isEmpty(message) ? message : "您是未成年人，剩余游戏时间" + (seconds + 59) / 60 + "分钟");
    }
}
