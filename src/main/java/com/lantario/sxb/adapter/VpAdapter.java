/*
 * Supplies a fixed list of SQFragment pages to a ViewPager. The constructor copies the given list
 * into its own, so later changes to the caller's list do not change the pages, and a null or empty
 * list leaves zero pages.
 */
package com.lantario.sxb.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lantario.sxb.ui.fragment.question.SQFragment;

import java.util.ArrayList;
import java.util.List;

public class VpAdapter extends FragmentPagerAdapter {


  private List<SQFragment> fragmentList = new ArrayList<>();

  private VpAdapter(FragmentManager fm) {
    super(fm);
  }

  public VpAdapter(FragmentManager fm, List<SQFragment> list) {
    super(fm);
    if (list == null || list.size() == 0) {
      return;
    }
    fragmentList.addAll(list);
  }

  @Override
  public SQFragment getItem(int position) {
    return fragmentList.get(position);
  }

  @Override
  public int getCount() {
    return fragmentList.size();
  }

}
