/*
 * Static entry point that shows a top-of-screen message in one of four styles: success, error,
 * warning or info. Each style has public overloads that pass nulls for the slots they do not use
 * and hand off to one private method per style. That method fills in a default title from a string
 * resource, builds a TopMessage with the style's color and icon, and schedules how long it stays
 * up. Each overload sets up one button arrangement: none, a single button, a confirm/cancel pair,
 * or a send action with a hint and names.
 */
package com.solvetec.topmessage;

import com.solvetec.topmessage.util.TopActivityManager;

public class TopMessageManager {

    // ------------------ success ------------------
    public static void showSuccess(String content) {
        // A null title here makes the private method use the R.string.success resource as the
        // title.
        showSuccess(content, null);
    }

    public static void showSuccess(String content, String title) {
        // Text-only messages default to the MEDIUM duration; the button overloads below pass no
        // duration at all.
        showSuccess(content, title, TopMessage.DURATION.MEDIUM);
    }

    public static void showSuccess(String content, String title, TopMessage.DURATION showTime) {
        // Seven nulls fill the callback, button-name and hint slots, and nothing is passed for the
        // varargs, so names arrives as an empty array rather than null.
        showSuccess(content, showTime, title, null, null, null, null, null, null, null);
    }

    public static void showSuccess(String content, String title, TopMessage.CommonCallback commonCallback, String firstBtnName) {
        // Only the single-button slots are filled here, and the duration slot is null rather than
        // MEDIUM, so scheduleTime receives null for this variant.
        showSuccess(content, null, title, commonCallback, firstBtnName, null, null, null, null, null);
    }

    public static void showSuccess(String content, String title, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName) {
        // Only the confirm/cancel callback and its left and right button names are set; the
        // single-button and send slots stay null.
        showSuccess(content, null, title, null, null, confirmOrCancelCallback, leftBtnName, rightBtnName, null, null);
    }

    public static void showSuccess(String content, String title, TopMessage.SendCallback sendCallback, String hint, String... names) {
        // The caller's names array is forwarded as the varargs argument, so an empty call gives an
        // empty array.
        showSuccess(content, null, title, null, null, null, null, null, sendCallback, hint, names);
    }

    private static void showSuccess(String content, TopMessage.DURATION showTime, String title, TopMessage.CommonCallback commonCallback, String firstBtnName, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName, TopMessage.SendCallback sendCallback, String hint, String... names) {
        // An empty string is treated like null, so "" also gets the default title.
        if (title == null || "".equals(title)) {
            // The default title is read through the current activity's resources, so
            // TopActivityManager must already hold a current activity when the title is missing.
            title = TopActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.success);
        }
        TopMessage topMessage = new TopMessage();
        // createView gets the style's color and light icon resources together with every callback
        // slot; the non-null ones decide which buttons the view shows.
        topMessage.createView(content, title, R.color.success, R.drawable.success_light, commonCallback, firstBtnName, confirmOrCancelCallback, leftBtnName, rightBtnName, sendCallback, hint, names);
        // Scheduling happens after createView, so the timer applies to a view that has already
        // been built.
        topMessage.scheduleTime(showTime);
    }

    // ------------------ error ------------------
    public static void showError(String content) {
        // A null title makes the private method fall back to R.string.error.
        showError(content, null);
    }

    public static void showError(String content, String title) {
        showError(content, title, TopMessage.DURATION.MEDIUM);
    }

    public static void showError(String content, String title, TopMessage.DURATION showTime) {
        // As in the success branch, names ends up as an empty array because nothing fills the
        // varargs.
        showError(content, showTime, title, null, null, null, null, null, null, null);
    }

    public static void showError(String content, String title, TopMessage.CommonCallback commonCallback, String firstBtnName) {
        showError(content, null, title, commonCallback, firstBtnName, null, null, null, null, null);
    }

    public static void showError(String content, String title, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName) {
        showError(content, null, title, null, null, confirmOrCancelCallback, leftBtnName, rightBtnName, null, null);
    }

    public static void showError(String content, String title, TopMessage.SendCallback sendCallback, String hint, String... names) {
        showError(content, null, title, null, null, null, null, null, sendCallback, hint, names);
    }

    private static void showError(String content, TopMessage.DURATION showTime, String title, TopMessage.CommonCallback commonCallback, String firstBtnName, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName, TopMessage.SendCallback sendCallback, String hint, String... names) {
        // Null or empty titles are replaced, with the same need for a current activity.
        if (title == null || "".equals(title)) {
            title = TopActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.error);
        }
        TopMessage topMessage = new TopMessage();
        // The error color and error_light icon are the only things that set this message apart
        // from the other styles.
        topMessage.createView(content, title, R.color.error, R.drawable.error_light, commonCallback, firstBtnName, confirmOrCancelCallback, leftBtnName, rightBtnName, sendCallback, hint, names);
        topMessage.scheduleTime(showTime);
    }

    // ------------------ warning ------------------
    public static void showWarning(String content) {
        // A null title makes the private method fall back to R.string.warning.
        showWarning(content, null);
    }

    public static void showWarning(String content, String title) {
        showWarning(content, title, TopMessage.DURATION.MEDIUM);
    }

    public static void showWarning(String content, String title, TopMessage.DURATION showTime) {
        // No button or send slots are filled, so this shows plain text for the given duration.
        showWarning(content, showTime, title, null, null, null, null, null, null, null);
    }

    public static void showWarning(String content, String title, TopMessage.CommonCallback commonCallback, String firstBtnName) {
        showWarning(content, null, title, commonCallback, firstBtnName, null, null, null, null, null);
    }

    public static void showWarning(String content, String title, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName) {
        showWarning(content, null, title, null, null, confirmOrCancelCallback, leftBtnName, rightBtnName, null, null);
    }

    public static void showWarning(String content, String title, TopMessage.SendCallback sendCallback, String hint, String... names) {
        showWarning(content, null, title, null, null, null, null, null, sendCallback, hint, names);
    }

    private static void showWarning(String content, TopMessage.DURATION showTime, String title, TopMessage.CommonCallback commonCallback, String firstBtnName, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName, TopMessage.SendCallback sendCallback, String hint, String... names) {
        // Null or empty titles are replaced with the warning string from the current activity's
        // resources.
        if (title == null || "".equals(title)) {
            title = TopActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.warning);
        }
        TopMessage topMessage = new TopMessage();
        // The view is built with the warning color and icon, then timed on the next line.
        topMessage.createView(content, title, R.color.warning, R.drawable.warning_light, commonCallback, firstBtnName, confirmOrCancelCallback, leftBtnName, rightBtnName, sendCallback, hint, names);
        topMessage.scheduleTime(showTime);
    }

    // ------------------ info ------------------
    public static void showInfo(String content) {
        // A null title makes the private method fall back to R.string.info.
        showInfo(content, null);
    }

    public static void showInfo(String content, String title) {
        showInfo(content, title, TopMessage.DURATION.MEDIUM);
    }

    public static void showInfo(String content, String title, TopMessage.DURATION showTime) {
        // All optional slots are null, and names becomes an empty array.
        showInfo(content, showTime, title, null, null, null, null, null, null, null);
    }

    public static void showInfo(String content, String title, TopMessage.CommonCallback commonCallback, String firstBtnName) {
        showInfo(content, null, title, commonCallback, firstBtnName, null, null, null, null, null);
    }

    public static void showInfo(String content, String title, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName) {
        showInfo(content, null, title, null, null, confirmOrCancelCallback, leftBtnName, rightBtnName, null, null);
    }

    public static void showInfo(String content, String title, TopMessage.SendCallback sendCallback, String hint, String... names) {
        showInfo(content, null, title, null, null, null, null, null, sendCallback, hint, names);
    }

    private static void showInfo(String content, TopMessage.DURATION showTime, String title, TopMessage.CommonCallback commonCallback, String firstBtnName, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName, TopMessage.SendCallback sendCallback, String hint, String... names) {
        // Null or empty titles are replaced with the info string, which again needs a current
        // activity.
        if (title == null || "".equals(title)) {
            title = TopActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.info);
        }
        TopMessage topMessage = new TopMessage();
        // The view uses the info color and info_light icon; scheduling follows, in the same order
        // as the other styles.
        topMessage.createView(content, title, R.color.info, R.drawable.info_light, commonCallback, firstBtnName, confirmOrCancelCallback, leftBtnName, rightBtnName, sendCallback, hint, names);
        topMessage.scheduleTime(showTime);
    }

    // ------------------ info ------------------
    public static TopMessage showInfoWithoutTime(String content, TopMessage.DURATION showTime, String title, TopMessage.CommonCallback commonCallback, String firstBtnName, TopMessage.ConfirmOrCancelCallback confirmOrCancelCallback, String leftBtnName, String rightBtnName, TopMessage.SendCallback sendCallback, String hint, String... names) {
        // Builds an info-styled message but never calls scheduleTime and returns it, so timing is
        // left to the caller; the title is used exactly as given, with no default for null or
        // empty.
        TopMessage topMessage = new TopMessage();
        topMessage.createView(content, title, R.color.info, R.drawable.info_light, commonCallback, firstBtnName, confirmOrCancelCallback, leftBtnName, rightBtnName, sendCallback, hint, names);
        return topMessage;
    }

    // ------------------ dismiss ------------------
    public static void dismiss() {
        // Keeps no reference to any message shown earlier; dismissal goes through a newly created
        // TopMessage instance.
        TopMessage topMessage = new TopMessage();
        topMessage.dismiss();
    }

}
