/*
 * Drawer menu whose entries open the scratch screen and the payment screen, and then close the
 * drawer. The host activity must call setUpDrawer before any entry is clicked, because open() uses
 * mDrawerLayout and containerView, which only setUpDrawer sets; a click before then throws
 * NullPointerException. The payment entry reads the coin total from the host, so the host must be
 * a BaseActivity.
 */
package com.zensatec.reward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zensatec.reward.R;
import com.zensatec.reward.activity.BaseActivity;
import com.zensatec.reward.activity.PaymentActivity;
import com.zensatec.reward.activity.ScrachActivity;

public class NavigationDrawerFragment extends Fragment {
    private DrawerLayout mDrawerLayout;
    private View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        layout.findViewById(R.id.nav_scratch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(getActivity(), ScrachActivity.class));
            }
        });
        layout.findViewById(R.id.nav_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                // Throws ClassCastException if the host is not a BaseActivity; the value is the
                // total at click time, 0 if the coin listener has not delivered yet.
                intent.putExtra("coin", ((BaseActivity) getActivity()).getPoint());
                open(intent);
            }
        });
        return layout;
    }

    private void open(Intent intent) {
        // The new screen is started first and the drawer then closes behind it.
        startActivity(intent);
        mDrawerLayout.closeDrawer(containerView);
    }

    public void setUpDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Looks up this fragment's own container in the activity layout by id; closeDrawer needs
        // that view to know which drawer to close.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle puts the navigation button in the toolbar, and that button opens and closes
        // the drawer.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the button's icon to the drawer's current state, open or closed.
        drawerToggle.syncState();
    }
}
