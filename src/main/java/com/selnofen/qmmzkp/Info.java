/*
 * Plain holder for a pay point's display name and its price, both kept as strings.
 */
package com.selnofen.qmmzkp;

class Info {
    String Name;
    String Price;
}
