// Stand-in for OpenRQ 3.3's SymbolType: whether a packet carries source or repair symbols.
package net.fec.openrq;

public enum SymbolType { SOURCE, REPAIR }
