/*
 * Lets a generated component inject dependencies into a download service instance.
 */
package download;

public interface ApplicationInjector {
    void inject(DownloadService DownloadService);
}
