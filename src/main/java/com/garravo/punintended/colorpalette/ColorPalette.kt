/*
 * Defines the color palettes for joke backgrounds and text, with a fixed built-in catalog kept in
 * the companion. Each palette has a numeric id, a display name, one text color and a list of
 * background colors, all as hex strings. The picker stores the chosen palette's id, text color and
 * background list in shared preferences. The adapter finds palettes by id or by list index and
 * falls back to the default palette when an index is out of range. A palette with a single
 * background color is drawn by ColorBlocksView as one fully rounded block.
 */
package com.garravo.punintended.colorpalette

/**
 * Represents a named set of background and text colors used to render jokes.
 *
 * The [hexTextColor] and [hexBackgroundColors] are stored in preferences.
 */
data class ColorPalette(
    val id: Long,
    val name: String,
    val hexTextColor: String,
    val hexBackgroundColors: List<String>
) {
    /**
     * The catalog holds 17 palettes with ids 1 through 17 in list order, so a palette's index in
     * palettes is its id minus one. ColorPaletteAdapter uses these ids as stable item ids, and the
     * saved selectedColorPaletteId is matched against them, so ids must stay unique and unchanged.
     * defaultPalette always returns the one DEFAULT instance, while palettes builds a new list on
     * each read with DEFAULT at index 0. A reused id would make indexOfPaletteId return only the
     * first match.
     */
    companion object {
        /** Palette used when no other palette is selected. */
        val defaultPalette: ColorPalette
            get() = DEFAULT

        /** Default palette. */
        private val DEFAULT = ColorPalette(
            1,
            "Colorful Hue More",
            "#FFFFFF",
            listOf(
                "#f44236", "#ea1e63", "#9c28b1", "#673bb7",
                "#3f51b5", "#03a9f5", "#00bcd5", "#009788",
                "#8bc24a", "#C3D426", "#FECE30", "#ff9700",
                "#fe5722", "#9e9e9e", "#607d8b", "#795547"
            )
        )

        /**
         * All palettes with DEFAULT first, built anew on each access.
         */
        val palettes: List<ColorPalette>
            get() = listOf(
                DEFAULT,
                ColorPalette(
                    2,
                    "Past L",
                    "#73000000",
                    listOf(
                        "#d2faf5", "#f4b183", "#ffe699", "#c5e0b4",
                        "#d3b5e9", "#c9aca3", "#b4c7e7", "#b7e1f1",
                        "#f3bfda", "#efa8a3", "#e4e4e4"
                    )
                ),
                ColorPalette(
                    3,
                    "Pigment of my Imagination",
                    "#FFFFFF",
                    listOf("#2B639E", "#f27534", "#ba3038", "#f9a719", "#26803b", "#543d80")
                ),
                ColorPalette(
                    4,
                    "Black & White & Read All Over",
                    "#FFFFFF",
                    listOf("#333434", "#676767", "#8b8c8b", "#979797", "#acacac")
                ),
                ColorPalette(
                    5,
                    "Palette-able",
                    "#99000000",
                    listOf("#6A759A", "#B7D968", "#B576AD", "#E35755", "#FDE47F", "#7CCCE5")
                ),
                ColorPalette(
                    6,
                    "That 70's Color Scheme",
                    "#FFF3D2",
                    listOf("#75c8ae", "#5a3d2b", "#e5771e", "#f4a127")
                ),
                ColorPalette(
                    7,
                    "Flower Power",
                    "#FFFFFF",
                    listOf("#f3b42c", "#BECE24", "#7b569b", "#73c5e0", "#f75492")
                ),
                ColorPalette(
                    8,
                    "Shot in the Dark",
                    "#FFFFFF",
                    listOf("#000000")
                ),
                ColorPalette(
                    9,
                    "Allergic to Color",
                    "#FFFFFF",
                    listOf("#414a4c", "#3b444b", "#353839", "#232b2b", "#0e1111", "#000000")
                ),
                ColorPalette(
                    10,
                    "Jean Pool",
                    "#FFFFFF",
                    listOf("#1a2843", "#2b4274", "#4972aa", "#7aa9d1", "#ABC9DD")
                ),
                ColorPalette(
                    11,
                    "No Signal",
                    "#99000000",
                    listOf("#F3F3F3", "#faed25", "#25c1da", "#49b64d", "#ee377a", "#c92025", "#13629e")
                ),
                ColorPalette(
                    12,
                    "Blue & Red Combined",
                    "#FFFFFF",
                    listOf("#502989", "#3C1361", "#7c40a9", "#9570dd", "#9e0dc7", "#730c99")
                ),
                ColorPalette(
                    13,
                    "Falling for Autumn",
                    "#FFFFFF",
                    listOf("#e58b49", "#8f2528", "#707f40", "#e4b82e", "#543129", "#983f2c", "#c98823")
                ),
                ColorPalette(
                    14,
                    "Chasing Rainbows",
                    "#FFFFFF",
                    listOf("#ec4b5b", "#ff8635", "#FABD44", "#82be4d", "#4584F5", "#B046C2")
                ),
                ColorPalette(
                    15,
                    "The One With The Friends Colors",
                    "#FFFFFF",
                    listOf("#e43c2e", "#fabc16", "#39a5df", "#e43c2e", "#fabc16", "#39a5df")
                ),
                ColorPalette(
                    16,
                    "Blending In",
                    "#FFFFFF",
                    listOf("#2b2a28", "#585e3d", "#b3a77d", "#4e4438")
                ),
                ColorPalette(
                    17,
                    "Flying Colors",
                    "#FFFFFF",
                    listOf("#2cb299", "#8e5d9f", "#efc32f", "#e44c41", "#38b1cc")
                )
            )
    }
}
