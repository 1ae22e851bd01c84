/*
 * Reads and writes training values by EquipmentKey. Each call goes to the real-time repository
 * once one is assigned; while that field is null, it goes to the inherited DataRepository
 * accessors under the key's local name. In the repository, keys of type 1 are stored as ints and
 * every other type as doubles. All four methods are synchronized on the provider and catch any
 * exception, printing it and, for reads, returning a fallback value.
 */
package app.training.equipment;

import android.content.Context;
import android.net.Uri;

import com.technogym.android.systemlib.RealTimeRepository;

import java.util.HashMap;

import request.EquipmentKey;

public class TrainingDataProvider extends DataRepository {
    public RealTimeRepository repository;

    public TrainingDataProvider(Context context, Uri uri) {
        super(context, uri);

        new HashMap<>();
        new HashMap<>();
    }

    public final synchronized double readDouble(EquipmentKey key) {
        try {
            if (repository != null) {
                // A type 1 int is widened to double, so a stored 42 comes back as 42.0.
                if (key.type == 1)
                    return repository.getInt(key.repositoryKey);
                else
                    return repository.getDouble(key.repositoryKey);
            } else {
                return getDouble(key.key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // NaN marks a failed read; Double.isNaN is the way to detect it.
            return Double.NaN;
        }
    }

    public final synchronized long readLong(EquipmentKey key) {
        try {
            if (repository != null) {
                // For non-int keys the cast truncates toward zero, so a stored 3.9 reads as 3.
                if (key.type == 1)
                    return (long) repository.getInt(key.repositoryKey);
                else
                    return (long) repository.getDouble(key.repositoryKey);
            } else {
                return getLong(key.key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Long.MAX_VALUE is the value returned when a long read fails.
            return Long.MAX_VALUE;
        }
    }

    public final synchronized void writeDouble(EquipmentKey key, double value) {
        try {
            if (repository != null) {
                if (key.type == 1) {
                    // The cast truncates toward zero, so writing 7.8 to a type 1 key stores 7.
                    repository.setInt(key.repositoryKey, (int) value);
                } else {
                    repository.setDouble(key.repositoryKey, value);
                }
            } else {
                setDouble(key.key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void writeLong(EquipmentKey key, long value) {
        try {
            if (repository != null) {
                if (key.type == 1) {
                    repository.setInt(key.repositoryKey, (int) value);
                } else {
                    // The long is widened to double, which stays exact only up to 2^53.
                    repository.setDouble(key.repositoryKey, value);
                }
            } else {
                setLong(value, key.key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
