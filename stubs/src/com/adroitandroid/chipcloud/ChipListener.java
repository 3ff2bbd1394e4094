// Stand-in for the ChipCloud library (com.github.adroitandroid:ChipCloud, JitPack only;
// not served by any reachable registry). Told when a chip is selected or deselected.
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
