package net.qualeren.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ArchivedPackageInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstallSourceInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.KeySet;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SuspendDialogInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.content.pm.VersionedPackage;
import android.content.pm.dex.ArtManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IRemoteCallback;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.os.storage.VolumeInfo;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Package manager given to an add-on's context. It answers getPackageInfo and getApplicationInfo
 * for the add-on's own package name with the add-on's PackageInfo, since the add-on is not
 * installed; every other call goes to the host's package manager.
 */
public class PackageManagerWrapper extends PackageManager {
	private PackageManager host;
	private PackageInfo addon;

	public PackageManagerWrapper(PackageManager host, PackageInfo addon) {
		this.host = host;
		this.addon = addon;
	}

	private boolean isAddon(String packageName) {
		return addon != null && packageName != null && packageName.equals(addon.packageName);
	}

	@Override
	public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		if (isAddon(packageName)) {
			return addon;
		}
		return host.getPackageInfo(packageName, flags);
	}

	@Override
	public PackageInfo getPackageInfo(String packageName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		if (isAddon(packageName)) {
			return addon;
		}
		return host.getPackageInfo(packageName, flags);
	}

	@Override
	public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		if (isAddon(packageName)) {
			return addon.applicationInfo;
		}
		return host.getApplicationInfo(packageName, flags);
	}

	@Override
	public ApplicationInfo getApplicationInfo(String packageName, PackageManager.ApplicationInfoFlags flags) throws PackageManager.NameNotFoundException {
		if (isAddon(packageName)) {
			return addon.applicationInfo;
		}
		return host.getApplicationInfo(packageName, flags);
	}

	// Everything below is generated and simply delegates to the host.
	@Override public void addCrossProfileIntentFilter(IntentFilter p0, int p1, int p2, int p3) {
		host.addCrossProfileIntentFilter(p0, p1, p2, p3);
	}
	@Override public void addOnPermissionsChangeListener(PackageManager.OnPermissionsChangedListener p0) {
		host.addOnPermissionsChangeListener(p0);
	}
	@Override public void addPackageToPreferred(String p0) {
		host.addPackageToPreferred(p0);
	}
	@Override public boolean addPermission(PermissionInfo p0) {
		return host.addPermission(p0);
	}
	@Override public boolean addPermissionAsync(PermissionInfo p0) {
		return host.addPermissionAsync(p0);
	}
	@Override public void addPreferredActivity(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3) {
		host.addPreferredActivity(p0, p1, p2, p3);
	}
	@Override public void addPreferredActivityAsUser(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3, int p4) {
		host.addPreferredActivityAsUser(p0, p1, p2, p3, p4);
	}
	@Override public void addUniquePreferredActivity(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3) {
		host.addUniquePreferredActivity(p0, p1, p2, p3);
	}
	@Override public boolean addWhitelistedRestrictedPermission(String p0, String p1, int p2) {
		return host.addWhitelistedRestrictedPermission(p0, p1, p2);
	}
	@Override public boolean arePermissionsIndividuallyControlled() {
		return host.arePermissionsIndividuallyControlled();
	}
	@Override public Intent buildRequestPermissionsIntent(String[] p0) {
		return host.buildRequestPermissionsIntent(p0);
	}
	@Override public boolean[] canPackageQuery(String p0, String[] p1) throws PackageManager.NameNotFoundException {
		return host.canPackageQuery(p0, p1);
	}
	@Override public boolean canPackageQuery(String p0, String p1) throws PackageManager.NameNotFoundException {
		return host.canPackageQuery(p0, p1);
	}
	@Override public boolean canRequestPackageInstalls() {
		return host.canRequestPackageInstalls();
	}
	@Override public boolean canUserUninstall(String p0, UserHandle p1) {
		return host.canUserUninstall(p0, p1);
	}
	@Override public String[] canonicalToCurrentPackageNames(String[] p0) {
		return host.canonicalToCurrentPackageNames(p0);
	}
	@Override public int checkPermission(String p0, String p1) {
		return host.checkPermission(p0, p1);
	}
	@Override public int checkSignatures(int p0, int p1) {
		return host.checkSignatures(p0, p1);
	}
	@Override public int checkSignatures(String p0, String p1) {
		return host.checkSignatures(p0, p1);
	}
	@Override public void clearApplicationUserData(String p0, IPackageDataObserver p1) {
		host.clearApplicationUserData(p0, p1);
	}
	@Override public void clearCrossProfileIntentFilters(int p0) {
		host.clearCrossProfileIntentFilters(p0);
	}
	@Override public void clearInstantAppCookie() {
		host.clearInstantAppCookie();
	}
	@Override public void clearPackagePreferredActivities(String p0) {
		host.clearPackagePreferredActivities(p0);
	}
	@Override public String[] currentToCanonicalPackageNames(String[] p0) {
		return host.currentToCanonicalPackageNames(p0);
	}
	@Override public void deleteApplicationCacheFiles(String p0, IPackageDataObserver p1) {
		host.deleteApplicationCacheFiles(p0, p1);
	}
	@Override public void deleteApplicationCacheFilesAsUser(String p0, int p1, IPackageDataObserver p2) {
		host.deleteApplicationCacheFilesAsUser(p0, p1, p2);
	}
	@Override public void deletePackage(String p0, IPackageDeleteObserver p1, int p2) {
		host.deletePackage(p0, p1, p2);
	}
	@Override public void deletePackageAsUser(String p0, IPackageDeleteObserver p1, int p2, int p3) {
		host.deletePackageAsUser(p0, p1, p2, p3);
	}
	@Override public void extendVerificationTimeout(int p0, int p1, long p2) {
		host.extendVerificationTimeout(p0, p1, p2);
	}
	@Override public TypedArray extractPackageItemInfoAttributes(PackageItemInfo p0, String p1, String p2, int[] p3) {
		return host.extractPackageItemInfoAttributes(p0, p1, p2, p3);
	}
	@Override public void flushPackageRestrictionsAsUser(int p0) {
		host.flushPackageRestrictionsAsUser(p0);
	}
	@Override public void freeStorage(String p0, long p1, IntentSender p2) {
		host.freeStorage(p0, p1, p2);
	}
	@Override public void freeStorage(long p0, IntentSender p1) {
		host.freeStorage(p0, p1);
	}
	@Override public void freeStorageAndNotify(String p0, long p1, IPackageDataObserver p2) {
		host.freeStorageAndNotify(p0, p1, p2);
	}
	@Override public void freeStorageAndNotify(long p0, IPackageDataObserver p1) {
		host.freeStorageAndNotify(p0, p1);
	}
	@Override public Drawable getActivityBanner(ComponentName p0) throws PackageManager.NameNotFoundException {
		return host.getActivityBanner(p0);
	}
	@Override public Drawable getActivityBanner(Intent p0) throws PackageManager.NameNotFoundException {
		return host.getActivityBanner(p0);
	}
	@Override public Drawable getActivityIcon(ComponentName p0) throws PackageManager.NameNotFoundException {
		return host.getActivityIcon(p0);
	}
	@Override public Drawable getActivityIcon(Intent p0) throws PackageManager.NameNotFoundException {
		return host.getActivityIcon(p0);
	}
	@Override public ActivityInfo getActivityInfo(ComponentName p0, PackageManager.ComponentInfoFlags p1) throws PackageManager.NameNotFoundException {
		return host.getActivityInfo(p0, p1);
	}
	@Override public ActivityInfo getActivityInfo(ComponentName p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getActivityInfo(p0, p1);
	}
	@Override public Drawable getActivityLogo(ComponentName p0) throws PackageManager.NameNotFoundException {
		return host.getActivityLogo(p0);
	}
	@Override public Drawable getActivityLogo(Intent p0) throws PackageManager.NameNotFoundException {
		return host.getActivityLogo(p0);
	}
	@Override public List getAllIntentFilters(String p0) {
		return host.getAllIntentFilters(p0);
	}
	@Override public List getAllPermissionGroups(int p0) {
		return host.getAllPermissionGroups(p0);
	}
	@Override public PersistableBundle getAppMetadata(String p0) throws PackageManager.NameNotFoundException {
		return host.getAppMetadata(p0);
	}
	@Override public int getAppMetadataSource(String p0) throws PackageManager.NameNotFoundException {
		return host.getAppMetadataSource(p0);
	}
	@Override public String getAppPredictionServicePackageName() {
		return host.getAppPredictionServicePackageName();
	}
	@Override public Drawable getApplicationBanner(ApplicationInfo p0) {
		return host.getApplicationBanner(p0);
	}
	@Override public Drawable getApplicationBanner(String p0) throws PackageManager.NameNotFoundException {
		return host.getApplicationBanner(p0);
	}
	@Override public int getApplicationEnabledSetting(String p0) {
		return host.getApplicationEnabledSetting(p0);
	}
	@Override public boolean getApplicationHiddenSettingAsUser(String p0, UserHandle p1) {
		return host.getApplicationHiddenSettingAsUser(p0, p1);
	}
	@Override public Drawable getApplicationIcon(ApplicationInfo p0) {
		return host.getApplicationIcon(p0);
	}
	@Override public Drawable getApplicationIcon(String p0) throws PackageManager.NameNotFoundException {
		return host.getApplicationIcon(p0);
	}
	@Override public ApplicationInfo getApplicationInfoAsUser(String p0, PackageManager.ApplicationInfoFlags p1, UserHandle p2) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(p0, p1, p2);
	}
	@Override public ApplicationInfo getApplicationInfoAsUser(String p0, PackageManager.ApplicationInfoFlags p1, int p2) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(p0, p1, p2);
	}
	@Override public ApplicationInfo getApplicationInfoAsUser(String p0, int p1, UserHandle p2) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(p0, p1, p2);
	}
	@Override public ApplicationInfo getApplicationInfoAsUser(String p0, int p1, int p2) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(p0, p1, p2);
	}
	@Override public CharSequence getApplicationLabel(ApplicationInfo p0) {
		return host.getApplicationLabel(p0);
	}
	@Override public Drawable getApplicationLogo(ApplicationInfo p0) {
		return host.getApplicationLogo(p0);
	}
	@Override public Drawable getApplicationLogo(String p0) throws PackageManager.NameNotFoundException {
		return host.getApplicationLogo(p0);
	}
	@Override public ArchivedPackageInfo getArchivedPackage(String p0) {
		return host.getArchivedPackage(p0);
	}
	@Override public ArtManager getArtManager() {
		return host.getArtManager();
	}
	@Override public String getAttentionServicePackageName() {
		return host.getAttentionServicePackageName();
	}
	@Override public CharSequence getBackgroundPermissionOptionLabel() {
		return host.getBackgroundPermissionOptionLabel();
	}
	@Override public Intent getCarLaunchIntentForPackage(String p0) {
		return host.getCarLaunchIntentForPackage(p0);
	}
	@Override public ChangedPackages getChangedPackages(int p0) {
		return host.getChangedPackages(p0);
	}
	@Override public int getComponentEnabledSetting(ComponentName p0) {
		return host.getComponentEnabledSetting(p0);
	}
	@Override public List getDeclaredSharedLibraries(String p0, PackageManager.PackageInfoFlags p1) {
		return host.getDeclaredSharedLibraries(p0, p1);
	}
	@Override public List getDeclaredSharedLibraries(String p0, int p1) {
		return host.getDeclaredSharedLibraries(p0, p1);
	}
	@Override public Drawable getDefaultActivityIcon() {
		return host.getDefaultActivityIcon();
	}
	@Override public String getDefaultBrowserPackageNameAsUser(int p0) {
		return host.getDefaultBrowserPackageNameAsUser(p0);
	}
	@Override public String getDefaultTextClassifierPackageName() {
		return host.getDefaultTextClassifierPackageName();
	}
	@Override public Drawable getDrawable(String p0, int p1, ApplicationInfo p2) {
		return host.getDrawable(p0, p1, p2);
	}
	@Override public void getGroupOfPlatformPermission(String p0, Executor p1, Consumer p2) {
		host.getGroupOfPlatformPermission(p0, p1, p2);
	}
	@Override public CharSequence getHarmfulAppWarning(String p0) {
		return host.getHarmfulAppWarning(p0);
	}
	@Override public IBinder getHoldLockToken() {
		return host.getHoldLockToken();
	}
	@Override public ComponentName getHomeActivities(List p0) {
		return host.getHomeActivities(p0);
	}
	@Override public String getIncidentReportApproverPackageName() {
		return host.getIncidentReportApproverPackageName();
	}
	@Override public int getInstallReason(String p0, UserHandle p1) {
		return host.getInstallReason(p0, p1);
	}
	@Override public InstallSourceInfo getInstallSourceInfo(String p0) throws PackageManager.NameNotFoundException {
		return host.getInstallSourceInfo(p0);
	}
	@Override public List getInstalledApplications(PackageManager.ApplicationInfoFlags p0) {
		return host.getInstalledApplications(p0);
	}
	@Override public List getInstalledApplications(int p0) {
		return host.getInstalledApplications(p0);
	}
	@Override public List getInstalledApplicationsAsUser(PackageManager.ApplicationInfoFlags p0, int p1) {
		return host.getInstalledApplicationsAsUser(p0, p1);
	}
	@Override public List getInstalledApplicationsAsUser(int p0, int p1) {
		return host.getInstalledApplicationsAsUser(p0, p1);
	}
	@Override public List getInstalledModules(int p0) {
		return host.getInstalledModules(p0);
	}
	@Override public List getInstalledPackages(PackageManager.PackageInfoFlags p0) {
		return host.getInstalledPackages(p0);
	}
	@Override public List getInstalledPackages(int p0) {
		return host.getInstalledPackages(p0);
	}
	@Override public List getInstalledPackagesAsUser(PackageManager.PackageInfoFlags p0, int p1) {
		return host.getInstalledPackagesAsUser(p0, p1);
	}
	@Override public List getInstalledPackagesAsUser(int p0, int p1) {
		return host.getInstalledPackagesAsUser(p0, p1);
	}
	@Override public String getInstallerPackageName(String p0) {
		return host.getInstallerPackageName(p0);
	}
	@Override public String getInstantAppAndroidId(String p0, UserHandle p1) {
		return host.getInstantAppAndroidId(p0, p1);
	}
	@Override public byte[] getInstantAppCookie() {
		return host.getInstantAppCookie();
	}
	@Override public int getInstantAppCookieMaxBytes() {
		return host.getInstantAppCookieMaxBytes();
	}
	@Override public int getInstantAppCookieMaxSize() {
		return host.getInstantAppCookieMaxSize();
	}
	@Override public Drawable getInstantAppIcon(String p0) {
		return host.getInstantAppIcon(p0);
	}
	@Override public ComponentName getInstantAppInstallerComponent() {
		return host.getInstantAppInstallerComponent();
	}
	@Override public ComponentName getInstantAppResolverSettingsComponent() {
		return host.getInstantAppResolverSettingsComponent();
	}
	@Override public List getInstantApps() {
		return host.getInstantApps();
	}
	@Override public InstrumentationInfo getInstrumentationInfo(ComponentName p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getInstrumentationInfo(p0, p1);
	}
	@Override public List getIntentFilterVerifications(String p0) {
		return host.getIntentFilterVerifications(p0);
	}
	@Override public int getIntentVerificationStatusAsUser(String p0, int p1) {
		return host.getIntentVerificationStatusAsUser(p0, p1);
	}
	@Override public KeySet getKeySetByAlias(String p0, String p1) {
		return host.getKeySetByAlias(p0, p1);
	}
	@Override public Intent getLaunchIntentForPackage(String p0) {
		return host.getLaunchIntentForPackage(p0);
	}
	@Override public IntentSender getLaunchIntentSenderForPackage(String p0) {
		return host.getLaunchIntentSenderForPackage(p0);
	}
	@Override public Intent getLeanbackLaunchIntentForPackage(String p0) {
		return host.getLeanbackLaunchIntentForPackage(p0);
	}
	@Override public Set getMimeGroup(String p0) {
		return host.getMimeGroup(p0);
	}
	@Override public ModuleInfo getModuleInfo(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getModuleInfo(p0, p1);
	}
	@Override public int getMoveStatus(int p0) {
		return host.getMoveStatus(p0);
	}
	@Override public String getNameForUid(int p0) {
		return host.getNameForUid(p0);
	}
	@Override public String[] getNamesForUids(int[] p0) {
		return host.getNamesForUids(p0);
	}
	@Override public PackageInfo getPackageArchiveInfo(String p0, PackageManager.PackageInfoFlags p1) {
		return host.getPackageArchiveInfo(p0, p1);
	}
	@Override public PackageInfo getPackageArchiveInfo(String p0, int p1) {
		return host.getPackageArchiveInfo(p0, p1);
	}
	@Override public List getPackageCandidateVolumes(ApplicationInfo p0) {
		return host.getPackageCandidateVolumes(p0);
	}
	@Override public VolumeInfo getPackageCurrentVolume(ApplicationInfo p0) {
		return host.getPackageCurrentVolume(p0);
	}
	@Override public int[] getPackageGids(String p0) throws PackageManager.NameNotFoundException {
		return host.getPackageGids(p0);
	}
	@Override public int[] getPackageGids(String p0, PackageManager.PackageInfoFlags p1) throws PackageManager.NameNotFoundException {
		return host.getPackageGids(p0, p1);
	}
	@Override public int[] getPackageGids(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getPackageGids(p0, p1);
	}
	@Override public PackageInfo getPackageInfo(VersionedPackage p0, PackageManager.PackageInfoFlags p1) throws PackageManager.NameNotFoundException {
		return host.getPackageInfo(p0, p1);
	}
	@Override public PackageInfo getPackageInfo(VersionedPackage p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getPackageInfo(p0, p1);
	}
	@Override public PackageInfo getPackageInfoAsUser(String p0, PackageManager.PackageInfoFlags p1, int p2) throws PackageManager.NameNotFoundException {
		return host.getPackageInfoAsUser(p0, p1, p2);
	}
	@Override public PackageInfo getPackageInfoAsUser(String p0, int p1, int p2) throws PackageManager.NameNotFoundException {
		return host.getPackageInfoAsUser(p0, p1, p2);
	}
	@Override public PackageInstaller getPackageInstaller() {
		return host.getPackageInstaller();
	}
	@Override public void getPackageSizeInfo(String p0, IPackageStatsObserver p1) {
		host.getPackageSizeInfo(p0, p1);
	}
	@Override public void getPackageSizeInfoAsUser(String p0, int p1, IPackageStatsObserver p2) {
		host.getPackageSizeInfoAsUser(p0, p1, p2);
	}
	@Override public int getPackageUid(String p0, PackageManager.PackageInfoFlags p1) throws PackageManager.NameNotFoundException {
		return host.getPackageUid(p0, p1);
	}
	@Override public int getPackageUid(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getPackageUid(p0, p1);
	}
	@Override public int getPackageUidAsUser(String p0, PackageManager.PackageInfoFlags p1, int p2) throws PackageManager.NameNotFoundException {
		return host.getPackageUidAsUser(p0, p1, p2);
	}
	@Override public int getPackageUidAsUser(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getPackageUidAsUser(p0, p1);
	}
	@Override public int getPackageUidAsUser(String p0, int p1, int p2) throws PackageManager.NameNotFoundException {
		return host.getPackageUidAsUser(p0, p1, p2);
	}
	@Override public String[] getPackagesForUid(int p0) {
		return host.getPackagesForUid(p0);
	}
	@Override public List getPackagesHoldingPermissions(String[] p0, PackageManager.PackageInfoFlags p1) {
		return host.getPackagesHoldingPermissions(p0, p1);
	}
	@Override public List getPackagesHoldingPermissions(String[] p0, int p1) {
		return host.getPackagesHoldingPermissions(p0, p1);
	}
	@Override public String getPermissionControllerPackageName() {
		return host.getPermissionControllerPackageName();
	}
	@Override public int getPermissionFlags(String p0, String p1, UserHandle p2) {
		return host.getPermissionFlags(p0, p1, p2);
	}
	@Override public PermissionGroupInfo getPermissionGroupInfo(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getPermissionGroupInfo(p0, p1);
	}
	@Override public PermissionInfo getPermissionInfo(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getPermissionInfo(p0, p1);
	}
	@Override public void getPlatformPermissionsForGroup(String p0, Executor p1, Consumer p2) {
		host.getPlatformPermissionsForGroup(p0, p1, p2);
	}
	@Override public int getPreferredActivities(List p0, List p1, String p2) {
		return host.getPreferredActivities(p0, p1, p2);
	}
	@Override public List getPreferredPackages(int p0) {
		return host.getPreferredPackages(p0);
	}
	@Override public List getPrimaryStorageCandidateVolumes() {
		return host.getPrimaryStorageCandidateVolumes();
	}
	@Override public VolumeInfo getPrimaryStorageCurrentVolume() {
		return host.getPrimaryStorageCurrentVolume();
	}
	@Override public PackageManager.Property getProperty(String p0, ComponentName p1) throws PackageManager.NameNotFoundException {
		return host.getProperty(p0, p1);
	}
	@Override public PackageManager.Property getProperty(String p0, String p1) throws PackageManager.NameNotFoundException {
		return host.getProperty(p0, p1);
	}
	@Override public PackageManager.Property getPropertyAsUser(String p0, String p1, String p2, int p3) throws PackageManager.NameNotFoundException {
		return host.getPropertyAsUser(p0, p1, p2, p3);
	}
	@Override public ProviderInfo getProviderInfo(ComponentName p0, PackageManager.ComponentInfoFlags p1) throws PackageManager.NameNotFoundException {
		return host.getProviderInfo(p0, p1);
	}
	@Override public ProviderInfo getProviderInfo(ComponentName p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getProviderInfo(p0, p1);
	}
	@Override public ActivityInfo getReceiverInfo(ComponentName p0, PackageManager.ComponentInfoFlags p1) throws PackageManager.NameNotFoundException {
		return host.getReceiverInfo(p0, p1);
	}
	@Override public ActivityInfo getReceiverInfo(ComponentName p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getReceiverInfo(p0, p1);
	}
	@Override public Resources getResourcesForActivity(ComponentName p0) throws PackageManager.NameNotFoundException {
		return host.getResourcesForActivity(p0);
	}
	@Override public Resources getResourcesForApplication(ApplicationInfo p0) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplication(p0);
	}
	@Override public Resources getResourcesForApplication(ApplicationInfo p0, Configuration p1) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplication(p0, p1);
	}
	@Override public Resources getResourcesForApplication(String p0) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplication(p0);
	}
	@Override public Resources getResourcesForApplicationAsUser(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplicationAsUser(p0, p1);
	}
	@Override public String getRotationResolverPackageName() {
		return host.getRotationResolverPackageName();
	}
	@Override public String getSdkSandboxPackageName() {
		return host.getSdkSandboxPackageName();
	}
	@Override public ServiceInfo getServiceInfo(ComponentName p0, PackageManager.ComponentInfoFlags p1) throws PackageManager.NameNotFoundException {
		return host.getServiceInfo(p0, p1);
	}
	@Override public ServiceInfo getServiceInfo(ComponentName p0, int p1) throws PackageManager.NameNotFoundException {
		return host.getServiceInfo(p0, p1);
	}
	@Override public String getServicesSystemSharedLibraryPackageName() {
		return host.getServicesSystemSharedLibraryPackageName();
	}
	@Override public String getSetupWizardPackageName() {
		return host.getSetupWizardPackageName();
	}
	@Override public List getSharedLibraries(PackageManager.PackageInfoFlags p0) {
		return host.getSharedLibraries(p0);
	}
	@Override public List getSharedLibraries(int p0) {
		return host.getSharedLibraries(p0);
	}
	@Override public List getSharedLibrariesAsUser(PackageManager.PackageInfoFlags p0, int p1) {
		return host.getSharedLibrariesAsUser(p0, p1);
	}
	@Override public List getSharedLibrariesAsUser(int p0, int p1) {
		return host.getSharedLibrariesAsUser(p0, p1);
	}
	@Override public String getSharedSystemSharedLibraryPackageName() {
		return host.getSharedSystemSharedLibraryPackageName();
	}
	@Override public KeySet getSigningKeySet(String p0) {
		return host.getSigningKeySet(p0);
	}
	@Override public Bundle getSuspendedPackageAppExtras() {
		return host.getSuspendedPackageAppExtras();
	}
	@Override public String getSuspendingPackage(String p0) {
		return host.getSuspendingPackage(p0);
	}
	@Override public boolean getSyntheticAppDetailsActivityEnabled(String p0) {
		return host.getSyntheticAppDetailsActivityEnabled(p0);
	}
	@Override public FeatureInfo[] getSystemAvailableFeatures() {
		return host.getSystemAvailableFeatures();
	}
	@Override public String getSystemCaptionsServicePackageName() {
		return host.getSystemCaptionsServicePackageName();
	}
	@Override public String[] getSystemSharedLibraryNames() {
		return host.getSystemSharedLibraryNames();
	}
	@Override public String getSystemTextClassifierPackageName() {
		return host.getSystemTextClassifierPackageName();
	}
	@Override public int getTargetSdkVersion(String p0) throws PackageManager.NameNotFoundException {
		return host.getTargetSdkVersion(p0);
	}
	@Override public CharSequence getText(String p0, int p1, ApplicationInfo p2) {
		return host.getText(p0, p1, p2);
	}
	@Override public int getUidForSharedUser(String p0) throws PackageManager.NameNotFoundException {
		return host.getUidForSharedUser(p0);
	}
	@Override public String[] getUnsuspendablePackages(String[] p0) {
		return host.getUnsuspendablePackages(p0);
	}
	@Override public Drawable getUserBadgeForDensity(UserHandle p0, int p1) {
		return host.getUserBadgeForDensity(p0, p1);
	}
	@Override public Drawable getUserBadgeForDensityNoBackground(UserHandle p0, int p1) {
		return host.getUserBadgeForDensityNoBackground(p0, p1);
	}
	@Override public Drawable getUserBadgedDrawableForDensity(Drawable p0, UserHandle p1, Rect p2, int p3) {
		return host.getUserBadgedDrawableForDensity(p0, p1, p2, p3);
	}
	@Override public Drawable getUserBadgedIcon(Drawable p0, UserHandle p1) {
		return host.getUserBadgedIcon(p0, p1);
	}
	@Override public CharSequence getUserBadgedLabel(CharSequence p0, UserHandle p1) {
		return host.getUserBadgedLabel(p0, p1);
	}
	@Override public int getUserId() {
		return host.getUserId();
	}
	@Override public VerifierDeviceIdentity getVerifierDeviceIdentity() {
		return host.getVerifierDeviceIdentity();
	}
	@Override public String getWellbeingPackageName() {
		return host.getWellbeingPackageName();
	}
	@Override public Set getWhitelistedRestrictedPermissions(String p0, int p1) {
		return host.getWhitelistedRestrictedPermissions(p0, p1);
	}
	@Override public XmlResourceParser getXml(String p0, int p1, ApplicationInfo p2) {
		return host.getXml(p0, p1, p2);
	}
	@Override public void grantRuntimePermission(String p0, String p1, UserHandle p2) {
		host.grantRuntimePermission(p0, p1, p2);
	}
	@Override public boolean hasSigningCertificate(int p0, byte[] p1, int p2) {
		return host.hasSigningCertificate(p0, p1, p2);
	}
	@Override public boolean hasSigningCertificate(String p0, byte[] p1, int p2) {
		return host.hasSigningCertificate(p0, p1, p2);
	}
	@Override public boolean hasSystemFeature(String p0) {
		return host.hasSystemFeature(p0);
	}
	@Override public boolean hasSystemFeature(String p0, int p1) {
		return host.hasSystemFeature(p0, p1);
	}
	@Override public void holdLock(IBinder p0, int p1) {
		host.holdLock(p0, p1);
	}
	@Override public int installExistingPackage(String p0) throws PackageManager.NameNotFoundException {
		return host.installExistingPackage(p0);
	}
	@Override public int installExistingPackage(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.installExistingPackage(p0, p1);
	}
	@Override public int installExistingPackageAsUser(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.installExistingPackageAsUser(p0, p1);
	}
	@Override public boolean isAppArchivable(String p0) throws PackageManager.NameNotFoundException {
		return host.isAppArchivable(p0);
	}
	@Override public boolean isAutoRevokeWhitelisted() {
		return host.isAutoRevokeWhitelisted();
	}
	@Override public boolean isAutoRevokeWhitelisted(String p0) {
		return host.isAutoRevokeWhitelisted(p0);
	}
	@Override public boolean isDefaultApplicationIcon(Drawable p0) {
		return host.isDefaultApplicationIcon(p0);
	}
	@Override public boolean isDeviceUpgrading() {
		return host.isDeviceUpgrading();
	}
	@Override public boolean isInstantApp() {
		return host.isInstantApp();
	}
	@Override public boolean isInstantApp(String p0) {
		return host.isInstantApp(p0);
	}
	@Override public boolean isPackageAvailable(String p0) {
		return host.isPackageAvailable(p0);
	}
	@Override public boolean isPackageQuarantined(String p0) throws PackageManager.NameNotFoundException {
		return host.isPackageQuarantined(p0);
	}
	@Override public boolean isPackageStateProtected(String p0, int p1) {
		return host.isPackageStateProtected(p0, p1);
	}
	@Override public boolean isPackageStopped(String p0) throws PackageManager.NameNotFoundException {
		return host.isPackageStopped(p0);
	}
	@Override public boolean isPackageSuspended() {
		return host.isPackageSuspended();
	}
	@Override public boolean isPackageSuspended(String p0) throws PackageManager.NameNotFoundException {
		return host.isPackageSuspended(p0);
	}
	@Override public boolean isPackageSuspendedForUser(String p0, int p1) {
		return host.isPackageSuspendedForUser(p0, p1);
	}
	@Override public boolean isPermissionRevokedByPolicy(String p0, String p1) {
		return host.isPermissionRevokedByPolicy(p0, p1);
	}
	@Override public boolean isSafeMode() {
		return host.isSafeMode();
	}
	@Override public boolean isSignedBy(String p0, KeySet p1) {
		return host.isSignedBy(p0, p1);
	}
	@Override public boolean isSignedByExactly(String p0, KeySet p1) {
		return host.isSignedByExactly(p0, p1);
	}
	@Override public boolean isUpgrade() {
		return host.isUpgrade();
	}
	@Override public boolean isWirelessConsentModeEnabled() {
		return host.isWirelessConsentModeEnabled();
	}
	@Override public Drawable loadItemIcon(PackageItemInfo p0, ApplicationInfo p1) {
		return host.loadItemIcon(p0, p1);
	}
	@Override public Drawable loadUnbadgedItemIcon(PackageItemInfo p0, ApplicationInfo p1) {
		return host.loadUnbadgedItemIcon(p0, p1);
	}
	@Override public void makeProviderVisible(int p0, String p1) {
		host.makeProviderVisible(p0, p1);
	}
	@Override public void makeUidVisible(int p0, int p1) {
		host.makeUidVisible(p0, p1);
	}
	@Override public int movePackage(String p0, VolumeInfo p1) {
		return host.movePackage(p0, p1);
	}
	@Override public int movePrimaryStorage(VolumeInfo p0) {
		return host.movePrimaryStorage(p0);
	}
	@Override public Object parseAndroidManifest(ParcelFileDescriptor p0, Function p1) throws IOException {
		return host.parseAndroidManifest(p0, p1);
	}
	@Override public Object parseAndroidManifest(File p0, Function p1) throws IOException {
		return host.parseAndroidManifest(p0, p1);
	}
	@Override public List queryActivityProperty(String p0) {
		return host.queryActivityProperty(p0);
	}
	@Override public List queryApplicationProperty(String p0) {
		return host.queryApplicationProperty(p0);
	}
	@Override public List queryBroadcastReceivers(Intent p0, PackageManager.ResolveInfoFlags p1) {
		return host.queryBroadcastReceivers(p0, p1);
	}
	@Override public List queryBroadcastReceivers(Intent p0, int p1) {
		return host.queryBroadcastReceivers(p0, p1);
	}
	@Override public List queryBroadcastReceivers(Intent p0, int p1, int p2) {
		return host.queryBroadcastReceivers(p0, p1, p2);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, UserHandle p2) {
		return host.queryBroadcastReceiversAsUser(p0, p1, p2);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, int p2) {
		return host.queryBroadcastReceiversAsUser(p0, p1, p2);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent p0, int p1, UserHandle p2) {
		return host.queryBroadcastReceiversAsUser(p0, p1, p2);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent p0, int p1, int p2) {
		return host.queryBroadcastReceiversAsUser(p0, p1, p2);
	}
	@Override public List queryContentProviders(String p0, int p1, PackageManager.ComponentInfoFlags p2) {
		return host.queryContentProviders(p0, p1, p2);
	}
	@Override public List queryContentProviders(String p0, int p1, PackageManager.ComponentInfoFlags p2, String p3) {
		return host.queryContentProviders(p0, p1, p2, p3);
	}
	@Override public List queryContentProviders(String p0, int p1, int p2) {
		return host.queryContentProviders(p0, p1, p2);
	}
	@Override public List queryContentProviders(String p0, int p1, int p2, String p3) {
		return host.queryContentProviders(p0, p1, p2, p3);
	}
	@Override public List queryInstrumentation(String p0, int p1) {
		return host.queryInstrumentation(p0, p1);
	}
	@Override public List queryIntentActivities(Intent p0, PackageManager.ResolveInfoFlags p1) {
		return host.queryIntentActivities(p0, p1);
	}
	@Override public List queryIntentActivities(Intent p0, int p1) {
		return host.queryIntentActivities(p0, p1);
	}
	@Override public List queryIntentActivitiesAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, UserHandle p2) {
		return host.queryIntentActivitiesAsUser(p0, p1, p2);
	}
	@Override public List queryIntentActivitiesAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, int p2) {
		return host.queryIntentActivitiesAsUser(p0, p1, p2);
	}
	@Override public List queryIntentActivitiesAsUser(Intent p0, int p1, UserHandle p2) {
		return host.queryIntentActivitiesAsUser(p0, p1, p2);
	}
	@Override public List queryIntentActivitiesAsUser(Intent p0, int p1, int p2) {
		return host.queryIntentActivitiesAsUser(p0, p1, p2);
	}
	@Override public List queryIntentActivityOptions(ComponentName p0, Intent[] p1, Intent p2, int p3) {
		return host.queryIntentActivityOptions(p0, p1, p2, p3);
	}
	@Override public List queryIntentActivityOptions(ComponentName p0, List p1, Intent p2, PackageManager.ResolveInfoFlags p3) {
		return host.queryIntentActivityOptions(p0, p1, p2, p3);
	}
	@Override public List queryIntentContentProviders(Intent p0, PackageManager.ResolveInfoFlags p1) {
		return host.queryIntentContentProviders(p0, p1);
	}
	@Override public List queryIntentContentProviders(Intent p0, int p1) {
		return host.queryIntentContentProviders(p0, p1);
	}
	@Override public List queryIntentContentProvidersAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, UserHandle p2) {
		return host.queryIntentContentProvidersAsUser(p0, p1, p2);
	}
	@Override public List queryIntentContentProvidersAsUser(Intent p0, int p1, UserHandle p2) {
		return host.queryIntentContentProvidersAsUser(p0, p1, p2);
	}
	@Override public List queryIntentContentProvidersAsUser(Intent p0, int p1, int p2) {
		return host.queryIntentContentProvidersAsUser(p0, p1, p2);
	}
	@Override public List queryIntentServices(Intent p0, PackageManager.ResolveInfoFlags p1) {
		return host.queryIntentServices(p0, p1);
	}
	@Override public List queryIntentServices(Intent p0, int p1) {
		return host.queryIntentServices(p0, p1);
	}
	@Override public List queryIntentServicesAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, UserHandle p2) {
		return host.queryIntentServicesAsUser(p0, p1, p2);
	}
	@Override public List queryIntentServicesAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, int p2) {
		return host.queryIntentServicesAsUser(p0, p1, p2);
	}
	@Override public List queryIntentServicesAsUser(Intent p0, int p1, UserHandle p2) {
		return host.queryIntentServicesAsUser(p0, p1, p2);
	}
	@Override public List queryIntentServicesAsUser(Intent p0, int p1, int p2) {
		return host.queryIntentServicesAsUser(p0, p1, p2);
	}
	@Override public List queryPermissionsByGroup(String p0, int p1) throws PackageManager.NameNotFoundException {
		return host.queryPermissionsByGroup(p0, p1);
	}
	@Override public List queryProviderProperty(String p0) {
		return host.queryProviderProperty(p0);
	}
	@Override public List queryReceiverProperty(String p0) {
		return host.queryReceiverProperty(p0);
	}
	@Override public List queryServiceProperty(String p0) {
		return host.queryServiceProperty(p0);
	}
	@Override public void registerDexModule(String p0, PackageManager.DexModuleRegisterCallback p1) {
		host.registerDexModule(p0, p1);
	}
	@Override public void registerMoveCallback(PackageManager.MoveCallback p0, Handler p1) {
		host.registerMoveCallback(p0, p1);
	}
	@Override public void registerPackageMonitorCallback(IRemoteCallback p0, int p1) {
		host.registerPackageMonitorCallback(p0, p1);
	}
	@Override public void relinquishUpdateOwnership(String p0) {
		host.relinquishUpdateOwnership(p0);
	}
	@Override public boolean removeCrossProfileIntentFilter(IntentFilter p0, int p1, int p2, int p3) {
		return host.removeCrossProfileIntentFilter(p0, p1, p2, p3);
	}
	@Override public void removeOnPermissionsChangeListener(PackageManager.OnPermissionsChangedListener p0) {
		host.removeOnPermissionsChangeListener(p0);
	}
	@Override public void removePackageFromPreferred(String p0) {
		host.removePackageFromPreferred(p0);
	}
	@Override public void removePermission(String p0) {
		host.removePermission(p0);
	}
	@Override public boolean removeWhitelistedRestrictedPermission(String p0, String p1, int p2) {
		return host.removeWhitelistedRestrictedPermission(p0, p1, p2);
	}
	@Override public void replacePreferredActivity(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3) {
		host.replacePreferredActivity(p0, p1, p2, p3);
	}
	@Override public void replacePreferredActivity(IntentFilter p0, int p1, List p2, ComponentName p3) {
		host.replacePreferredActivity(p0, p1, p2, p3);
	}
	@Override public void replacePreferredActivityAsUser(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3, int p4) {
		host.replacePreferredActivityAsUser(p0, p1, p2, p3, p4);
	}
	@Override public void requestChecksums(String p0, boolean p1, int p2, List p3, PackageManager.OnChecksumsReadyListener p4) throws CertificateEncodingException, PackageManager.NameNotFoundException {
		host.requestChecksums(p0, p1, p2, p3, p4);
	}
	@Override public ResolveInfo resolveActivity(Intent p0, PackageManager.ResolveInfoFlags p1) {
		return host.resolveActivity(p0, p1);
	}
	@Override public ResolveInfo resolveActivity(Intent p0, int p1) {
		return host.resolveActivity(p0, p1);
	}
	@Override public ResolveInfo resolveActivityAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, int p2) {
		return host.resolveActivityAsUser(p0, p1, p2);
	}
	@Override public ResolveInfo resolveActivityAsUser(Intent p0, int p1, int p2) {
		return host.resolveActivityAsUser(p0, p1, p2);
	}
	@Override public ProviderInfo resolveContentProvider(String p0, PackageManager.ComponentInfoFlags p1) {
		return host.resolveContentProvider(p0, p1);
	}
	@Override public ProviderInfo resolveContentProvider(String p0, int p1) {
		return host.resolveContentProvider(p0, p1);
	}
	@Override public ProviderInfo resolveContentProviderAsUser(String p0, PackageManager.ComponentInfoFlags p1, int p2) {
		return host.resolveContentProviderAsUser(p0, p1, p2);
	}
	@Override public ProviderInfo resolveContentProviderAsUser(String p0, int p1, int p2) {
		return host.resolveContentProviderAsUser(p0, p1, p2);
	}
	@Override public ResolveInfo resolveService(Intent p0, PackageManager.ResolveInfoFlags p1) {
		return host.resolveService(p0, p1);
	}
	@Override public ResolveInfo resolveService(Intent p0, int p1) {
		return host.resolveService(p0, p1);
	}
	@Override public ResolveInfo resolveServiceAsUser(Intent p0, PackageManager.ResolveInfoFlags p1, int p2) {
		return host.resolveServiceAsUser(p0, p1, p2);
	}
	@Override public ResolveInfo resolveServiceAsUser(Intent p0, int p1, int p2) {
		return host.resolveServiceAsUser(p0, p1, p2);
	}
	@Override public void revokeRuntimePermission(String p0, String p1, UserHandle p2) {
		host.revokeRuntimePermission(p0, p1, p2);
	}
	@Override public void revokeRuntimePermission(String p0, String p1, UserHandle p2, String p3) {
		host.revokeRuntimePermission(p0, p1, p2, p3);
	}
	@Override public void sendDeviceCustomizationReadyBroadcast() {
		host.sendDeviceCustomizationReadyBroadcast();
	}
	@Override public void setApplicationCategoryHint(String p0, int p1) {
		host.setApplicationCategoryHint(p0, p1);
	}
	@Override public void setApplicationEnabledSetting(String p0, int p1, int p2) {
		host.setApplicationEnabledSetting(p0, p1, p2);
	}
	@Override public boolean setApplicationHiddenSettingAsUser(String p0, boolean p1, UserHandle p2) {
		return host.setApplicationHiddenSettingAsUser(p0, p1, p2);
	}
	@Override public boolean setAutoRevokeWhitelisted(String p0, boolean p1) {
		return host.setAutoRevokeWhitelisted(p0, p1);
	}
	@Override public void setComponentEnabledSetting(ComponentName p0, int p1, int p2) {
		host.setComponentEnabledSetting(p0, p1, p2);
	}
	@Override public void setComponentEnabledSettings(List p0) {
		host.setComponentEnabledSettings(p0);
	}
	@Override public boolean setDefaultBrowserPackageNameAsUser(String p0, int p1) {
		return host.setDefaultBrowserPackageNameAsUser(p0, p1);
	}
	@Override public String[] setDistractingPackageRestrictions(String[] p0, int p1) {
		return host.setDistractingPackageRestrictions(p0, p1);
	}
	@Override public void setHarmfulAppWarning(String p0, CharSequence p1) {
		host.setHarmfulAppWarning(p0, p1);
	}
	@Override public void setInstallerPackageName(String p0, String p1) {
		host.setInstallerPackageName(p0, p1);
	}
	@Override public boolean setInstantAppCookie(byte[] p0) {
		return host.setInstantAppCookie(p0);
	}
	@Override public void setKeepUninstalledPackages(List p0) {
		host.setKeepUninstalledPackages(p0);
	}
	@Override public void setMimeGroup(String p0, Set p1) {
		host.setMimeGroup(p0, p1);
	}
	@Override public String[] setPackagesSuspended(String[] p0, boolean p1, PersistableBundle p2, PersistableBundle p3, SuspendDialogInfo p4) {
		return host.setPackagesSuspended(p0, p1, p2, p3, p4);
	}
	@Override public String[] setPackagesSuspended(String[] p0, boolean p1, PersistableBundle p2, PersistableBundle p3, SuspendDialogInfo p4, int p5) {
		return host.setPackagesSuspended(p0, p1, p2, p3, p4, p5);
	}
	@Override public String[] setPackagesSuspended(String[] p0, boolean p1, PersistableBundle p2, PersistableBundle p3, String p4) {
		return host.setPackagesSuspended(p0, p1, p2, p3, p4);
	}
	@Override public void setSyntheticAppDetailsActivityEnabled(String p0, boolean p1) {
		host.setSyntheticAppDetailsActivityEnabled(p0, p1);
	}
	@Override public void setSystemAppState(String p0, int p1) {
		host.setSystemAppState(p0, p1);
	}
	@Override public void setUpdateAvailable(String p0, boolean p1) {
		host.setUpdateAvailable(p0, p1);
	}
	@Override public boolean shouldShowNewAppInstalledNotification() {
		return host.shouldShowNewAppInstalledNotification();
	}
	@Override public boolean shouldShowRequestPermissionRationale(String p0) {
		return host.shouldShowRequestPermissionRationale(p0);
	}
	@Override public void unregisterMoveCallback(PackageManager.MoveCallback p0) {
		host.unregisterMoveCallback(p0);
	}
	@Override public void unregisterPackageMonitorCallback(IRemoteCallback p0) {
		host.unregisterPackageMonitorCallback(p0);
	}
	@Override public void updateInstantAppCookie(byte[] p0) {
		host.updateInstantAppCookie(p0);
	}
	@Override public boolean updateIntentVerificationStatusAsUser(String p0, int p1, int p2) {
		return host.updateIntentVerificationStatusAsUser(p0, p1, p2);
	}
	@Override public void updatePermissionFlags(String p0, String p1, int p2, int p3, UserHandle p4) {
		host.updatePermissionFlags(p0, p1, p2, p3, p4);
	}
	@Override public void verifyIntentFilter(int p0, int p1, List p2) {
		host.verifyIntentFilter(p0, p1, p2);
	}
	@Override public void verifyPendingInstall(int p0, int p1) {
		host.verifyPendingInstall(p0, p1);
	}
}
