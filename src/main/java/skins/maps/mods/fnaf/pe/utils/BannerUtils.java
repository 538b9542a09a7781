/*
 * Declares an empty class with no fields or methods.
 */
package skins.maps.mods.fnaf.pe.utils;

public class BannerUtils {
}
