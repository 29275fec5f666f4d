/*
 * Array adapter for spinner rows that draws every row, closed and dropped down, in one typeface
 * picked at construction. It uses Noto Sans when the locale_language resource equals the Japanese
 * option's code, and Roboto otherwise.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.MainApplication;
import jp.co.lanrato.prospex.activity.SettingActivity;

public final class TypefaceArrayAdapter extends ArrayAdapter {
    public Typeface typeface;

    public TypefaceArrayAdapter(SettingActivity activity, List list) {
        super(activity, R.layout.spinner_item, list);
        int intLanguage = activity.getResources().getInteger(R.integer.locale_language);
        MainApplication mainApplication = MainApplication.instance;
        this.typeface = mainApplication.robotoTypeface;
        if (intLanguage == LanguageOption.JAPAN.code) {
            this.typeface = mainApplication.notoSansTypeface;
        }
    }

    @Override 
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down row reuses super.getView, so it is inflated from spinner_item like the
        // closed view; the cast needs that layout's root to be a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(this.typeface);
        return textView;
    }

    @Override 
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(this.typeface);
        return textView;
    }
}
