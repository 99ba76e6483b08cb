package com.cyveria;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.android.AVEnums;
import com.cyveria.android.CampaignDetails;
import com.cyveria.android.CampaignState;
import com.cyveria.android.CyveriaAPI;
import com.cyveria.wom.Items;
import com.cyveria.wom.WhilteLabel;

/**
 * The SDK's screens in the app: the referral screen behind "Points", the launch popup and the
 * launch bar. Each call asks the SDK (started by the application) for the campaign and shows
 * what it delivers. Nothing here throws to the caller.
 */
public final class CyveriaUI {

    /** The referral screen: the offer, the share apps in display order, the user's link, the "powered by" badge. */
    public static void showGrowthHack(final Activity activity, AVEnums.GH growthHack) {
        try {
            CyveriaAPI.setGrowthhackHandler(activity, growthHack, new CyveriaAPI.CampaignReadyListner() {
                @Override
                public void onCampaignReady(CampaignDetails campaignDetails) {
                    try {
                        showReferralScreen(activity, campaignDetails);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /** The launch popup, when the campaign has one enabled. */
    public static void showLaunchPopup(final Activity activity, final AVEnums.GH growthHack) {
        try {
            CyveriaAPI.setCampaignHandler(activity, growthHack, new CyveriaAPI.CampaignReadyListner() {
                @Override
                public void onCampaignReady(CampaignDetails campaignDetails) {
                    try {
                        if (campaignDetails != null && campaignDetails.EnablePopup)
                            showLaunch(activity, growthHack, campaignDetails, false);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /** The mini launch bar at the bottom of the screen, when the campaign has one enabled. */
    public static void showLaunchBar(final Activity activity, final AVEnums.GH growthHack) {
        try {
            CyveriaAPI.setCampaignHandler(activity, growthHack, new CyveriaAPI.CampaignReadyListner() {
                @Override
                public void onCampaignReady(CampaignDetails campaignDetails) {
                    try {
                        if (campaignDetails != null && campaignDetails.EnableLaunchBar)
                            showLaunch(activity, growthHack, campaignDetails, true);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private static void showReferralScreen(final Activity activity, CampaignDetails details) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = column(activity);
        if (details == null) {
            content.addView(text(activity, "No referral offer is available right now.", Color.DKGRAY, 16));
        } else {
            content.setBackgroundColor(color(details.CampaignBGColor, Color.WHITE));
            if (details.CampaignBGImage != null)
                content.setBackground(new BitmapDrawable(activity.getResources(), details.CampaignBGImage));
            if (details.CampaignImage != null) {
                ImageView image = new ImageView(activity);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(details.CampaignImage);
                content.addView(image);
            }
            content.addView(text(activity, details.OfferTitle, color(details.OfferTitleColor, Color.BLACK), 20));
            content.addView(text(activity, details.OfferDescription, color(details.OfferDescriptionColor, Color.DKGRAY), 15));
            if (details.NoSocialActionsFound) {
                content.addView(text(activity, details.NoSocialActionsMessage, Color.DKGRAY, 14));
            } else {
                for (Object item : details.AllSocialActions)
                    content.addView(shareRow(activity, (Items) item));
            }
            final String link = details.ShareUrl + (TextUtils.isEmpty(details.UserCustomLink) ? "" : "/" + details.UserCustomLink);
            content.addView(text(activity, link, Color.BLUE, 14));
            Button copy = button(activity, "Copy link");
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
                    CyveriaAPI.copiedToClipBoard(activity);
                    Toast.makeText(activity, "Link copied", Toast.LENGTH_SHORT).show();
                }
            });
            content.addView(copy);
            content.addView(new WhilteLabel(activity, null));
        }
        Button close = button(activity, "Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(close);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        dialog.setContentView(scroll);
        dialog.show();
    }

    /** One share app; a tap sends the invite through it. */
    private static View shareRow(final Activity activity, final Items item) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(activity, 40);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(item.icon);
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        row.addView(text(activity, item.appname, item.labelColor, 16));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CyveriaAPI.startActvity(item.packagename, new ComponentName(item.packagename, item.classname), activity);
            }
        });
        return row;
    }

    /** The popup (message, open button, remind later) or the bar (message, open button). */
    private static void showLaunch(final Activity activity, final AVEnums.GH growthHack, final CampaignDetails details, boolean bar) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = column(activity);
        if (bar)
            content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(color(details.LaunchBGColor, Color.WHITE));
        TextView message = text(activity, details.LaunchMessage, color(details.LaunchMsgColor, Color.BLACK), bar ? 14 : 17);
        content.addView(message, bar ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1) : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button open = button(activity, details.LaunchButtonText != null ? details.LaunchButtonText : "Invite friends");
        open.setTextColor(color(details.LaunchButtonTextColor, Color.BLACK));
        open.setBackgroundColor(color(details.LaunchButtonBGColor, Color.LTGRAY));
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CyveriaAPI.ClickedCampaign(details.CampaignId);
                showGrowthHack(activity, growthHack);
            }
        });
        content.addView(open);
        if (!bar) {
            Button later = button(activity, details.RemindButtonText != null ? details.RemindButtonText : "Remind me later");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CyveriaAPI.remindLater(details);
                    dialog.dismiss();
                }
            });
            content.addView(later);
        }
        dialog.setContentView(content);
        if (bar) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (CampaignState.getDialog() != null)
            CampaignState.getDialog().dismiss();
        CyveriaAPI.setLaunchBarDialog(dialog);
        dialog.show();
        CyveriaAPI.ViewedCampaign(details.CampaignId);
    }

    private static LinearLayout column(Activity activity) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(activity, 16);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    private static TextView text(Activity activity, String value, int color, int sizeSp) {
        TextView text = new TextView(activity);
        text.setText(value);
        text.setTextColor(color);
        text.setTextSize(sizeSp);
        text.setPadding(0, dp(activity, 4), 0, dp(activity, 4));
        return text;
    }

    private static Button button(Activity activity, String label) {
        Button button = new Button(activity);
        button.setText(label);
        return button;
    }

    /** A campaign colour such as "#336699"; a missing or unreadable one gives the default. */
    private static int color(String value, int fallback) {
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static int dp(Activity activity, int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
