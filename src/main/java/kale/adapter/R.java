package kale.adapter;

public final class R {
  public static final class id {
    public static final int dataBinding = 2131231096;

    public static final int item_type = 2131231461;

    public static final int onAttachStateChangeListener = 2131231992;

    public static final int onDateChanged = 2131231993;

    public static final int tag_item = 2131232530;

    public static final int textWatcher = 2131232564;
  }
}
