package com.lantario.sxb.utils.tsd.complexlist;

//notify List Item click event.
public interface IListDialogSelectListener {
     /**
      * pos is the zero-based index of the tapped row.
      */
     void onSelectListItem(int pos);
}
