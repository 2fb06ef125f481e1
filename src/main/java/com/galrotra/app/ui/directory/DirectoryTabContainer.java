/*
 * Renders a titled list of strings as a two-column table with a coloured title and bullet markers.
 * newInstance puts the list, title and colour resource id into the arguments Bundle, which the
 * framework keeps when it recreates the fragment. onCreateView inflates the layout. onViewCreated
 * reads the arguments back and adds one TableRow per pair of items.
 */
package com.galrotra.app.ui.directory;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galrotra.app.R;

import java.util.ArrayList;

public class DirectoryTabContainer extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onViewCreated, which reads them.
     */
    private static final String ARG_TEXT = "accommodation";
    private static final String TITLE_TEXT = "title";
    private static final String BULLET_COLOR = "colour";

    /**
     * bulletColour is a colour resource id, not a colour value; it is resolved through
     * ContextCompat.getColor when the view is built.
     */
    static DirectoryTabContainer newInstance(ArrayList<String> accommodationList, String title, int bulletColour) {

        DirectoryTabContainer fragment = new DirectoryTabContainer();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_TEXT, accommodationList);
        args.putString(TITLE_TEXT, title);
        args.putInt(BULLET_COLOR, bulletColour);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through this no-argument constructor, so all data must
     * travel in the arguments.
     */
    public DirectoryTabContainer() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        TextView tabTitle = view.findViewById(R.id.tab_title);
        tabTitle.setText(getArguments().getString(TITLE_TEXT));
        // BULLET_COLOR holds a resource id, resolved to a colour value here for the title text.
        tabTitle.setTextColor(ContextCompat.getColor(getContext(), getArguments().getInt(BULLET_COLOR)));
        TableLayout tableLayout = view.findViewById(R.id.tableLayout);

        ArrayList<String> accommodationList = getArguments().getStringArrayList(ARG_TEXT);

        assert accommodationList != null;

        TableRow tableRow;
        ImageView bullet = new ImageView(getContext());
        bullet.setBackgroundResource(R.drawable.circle_bg);
        GradientDrawable d = (GradientDrawable)bullet.getBackground();
        d.setBounds(20,20,20,20);
        d.setColor(ContextCompat.getColor(getContext(), getArguments().getInt(BULLET_COLOR)));

        // index moves by two and row by one, so items i and i+1 share a row. With 5 items, rows 0,
        // 1 and 2 hold (0,1), (2,3) and (4, blank).
        for (int index = 0, row = 0; index< accommodationList.size(); index+=2, row++)
        {

            // Creation row
            tableRow = new TableRow(getContext());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setGravity(Gravity.TOP);
            tableRow.setLayoutParams(layoutParams);

            // Creation textView
            TextView textView1 = new TextView(getContext());
            // Width 0 with weight 1 splits the row's free width equally between the two text
            // cells, keeping the columns aligned.
            TableRow.LayoutParams param = new TableRow.LayoutParams(0,
                    TableRow.LayoutParams.WRAP_CONTENT, 1);
            textView1.setPadding(0,0,0,0);
            textView1.setGravity(Gravity.TOP);
            textView1.setLayoutParams(param);
            textView1.setTextSize(14.0f);
            textView1.setText(accommodationList.get(index));

            if (!textView1.getText().equals(""))
            {
                ImageView bullet1 = new ImageView(getContext());
                bullet1.setImageResource(R.drawable.circle_bg);
                // The row aligns children to the top, so 22 of top padding moves the bullet down
                // beside the first line of text.
                bullet1.setPadding(8, 22, 16, 0);
                tableRow.addView(bullet1);
            }

            tableRow.addView(textView1);

            // Creation text View
            if (accommodationList.size()!= index+1) {
                TextView textView2 = new TextView(getContext());
                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.WRAP_CONTENT, 1);
                textView2.setLayoutParams(param2);
                textView2.setTextSize(14.0f);
                textView2.setText(accommodationList.get(index+1));

                if (!textView2.getText().equals(""))
                {
                    ImageView bullet2 = new ImageView(getContext());
                    bullet2.setImageResource(R.drawable.circle_bg);
                    bullet2.setPadding(8, 22, 16, 0);
                    tableRow.addView(bullet2);
                }

                tableRow.addView(textView2);
            }
            else
            {
                // An empty weighted cell fills the second column, so the lone last item keeps half
                // the width instead of taking the whole row.
                TextView textView2 = new TextView(getContext());
                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
                textView2.setLayoutParams(param2);
                textView2.setText("");
                tableRow.addView(textView2);

            }
            // Inserting at position row keeps the new rows in list order.
            tableLayout.addView(tableRow, row);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_resort_tab_container, container, false);
    }
}
