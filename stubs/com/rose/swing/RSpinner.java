// Stand-in for the maker's shared Swing library (com.rose.swing), which is not to be had: a
// JSpinner over Integers with only the members the dialog calls.
package com.rose.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class RSpinner extends JSpinner
{
    public RSpinner()
    {
        super(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
    }

    public void setMinimumNum(int min)
    {
        ((SpinnerNumberModel) getModel()).setMinimum(Integer.valueOf(min));
    }

    public void setMaximumNum(int max)
    {
        ((SpinnerNumberModel) getModel()).setMaximum(Integer.valueOf(max));
    }
}
