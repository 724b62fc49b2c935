// Stand-in for the Tanx ad SDK (com.alimm.tanx): how a table-screen (interstitial) ad shows.
package com.alimm.tanx.core.ad.ad.table.screen.model;

public class TableScreenParam {
}
