package com.evverel.android.english.classic.czech;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds voucher packages: installed packages named prefix + "." + code.
 */
final class VoucherReader {

	private final MyActivity activity;
	private final String prefix;

	/**
	 * kind 0: vouchers of this app (its package name + ".voucher"); kind 1: vouchers shared by the
	 * maker's apps (first three segments of the package name + ".voucher").
	 */
	VoucherReader(MyActivity activity, int kind) {
		this.activity = activity;
		String name = activity.getPackageName();
		if (kind == 1) {
			String[] parts = name.split("\\.");
			name = parts[0] + "." + parts[1] + "." + parts[2];
		}
		prefix = name + ".voucher";
	}

	final String getPrefix() {
		return prefix;
	}

	/**
	 * Names of the installed voucher packages, or null when there is none.
	 */
	final String[] getVouchers() {
		List<String> found = new ArrayList<String>();
		for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.startsWith(prefix + ".")) {
				found.add(info.packageName);
			}
		}
		return found.isEmpty() ? null : found.toArray(new String[found.size()]);
	}
}
