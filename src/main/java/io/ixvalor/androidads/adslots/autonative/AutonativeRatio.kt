/*
 * Lists the fixed aspect ratios, each carrying its label such as "3:2".
 */
package io.ixvalor.androidads.adslots.autonative

enum class AutonativeRatio(val value: String) {
    OneToOne("1:1"),
    TwoToOne("2:1"),
    ThreeToTwo("3:2"),
    TwoToThree("2:3"),
    SixteenToNine("16:9"),
}
