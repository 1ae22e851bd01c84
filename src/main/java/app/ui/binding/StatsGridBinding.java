/*
 * Declares an abstract data binding over a stats grid: two header views, eight row views and five
 * pairs of icon and value views, with no variables and no observed fields. StatsGridBindingImpl
 * supplies the rebind, which sets header and row backgrounds and fills the icons and value texts.
 * The constructor only stores the views it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class StatsGridBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Typed as plain View; the rebind only ever calls setBackground on headerOne, headerTwo, rowOne,
   * rowTwo and rowEight.
   */
  public final View headerOne;

  public final View headerTwo;

  public final View rowOne;

  public final View rowTwo;

  public final View rowThree;

  public final View rowFour;

  public final View rowFive;

  public final View rowSix;

  public final View rowSeven;

  public final View rowEight;

  /**
   * Each icon is paired with the value TextView declared after it, and the rebind updates each
   * pair together.
   */
  public final ImageView iconOne;

  public final TextView valueOne;

  public final ImageView iconTwo;

  public final TextView valueTwo;

  public final ImageView iconThree;

  public final TextView valueThree;

  public final ImageView iconFour;

  public final TextView valueFour;

  public final ImageView iconFive;

  public final TextView valueFive;

  public StatsGridBinding(Object _bindingComponent, View _root, View headerOne,
      View headerTwo, View rowOne, View rowTwo, View rowThree, View rowFour, View rowFive,
      View rowSix, View rowSeven, View rowEight, ImageView iconOne, TextView valueOne,
      ImageView iconTwo, TextView valueTwo, ImageView iconThree, TextView valueThree,
      ImageView iconFour, TextView valueFour, ImageView iconFive, TextView valueFive) {
    // Local field count 0: StatsGridBindingImpl.onFieldChange handles no field ids and always
    // returns false.
    super(_bindingComponent, _root, 0);
    this.headerOne = headerOne;
    this.headerTwo = headerTwo;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.rowEight = rowEight;
    this.iconOne = iconOne;
    this.valueOne = valueOne;
    this.iconTwo = iconTwo;
    this.valueTwo = valueTwo;
    this.iconThree = iconThree;
    this.valueThree = valueThree;
    this.iconFour = iconFour;
    this.valueFour = valueFour;
    this.iconFive = iconFive;
    this.valueFive = valueFive;
  }
}
