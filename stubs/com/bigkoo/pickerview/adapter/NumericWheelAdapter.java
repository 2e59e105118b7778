// Stand-in for Android-PickerView's NumericWheelAdapter: a wheel over the whole numbers min..max.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public Integer getItem(int index) {
        // An index out of range gives null in this stub, where the library's NumericWheelAdapter
        // returns 0.
        return index >= 0 && index < getItemsCount() ? minValue + index : null;
    }
}
