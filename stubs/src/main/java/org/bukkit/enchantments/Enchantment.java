// Stand-in for the Bukkit API's Enchantment: the one enchantment the plug-in names.
package org.bukkit.enchantments;

public class Enchantment {

    public static final Enchantment ARROW_DAMAGE = new Enchantment();
}
