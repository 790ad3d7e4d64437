package app.config.holder;

import com.google.gson.reflect.TypeToken;
import com.jalrara.octopus.entity.AdSlotConfigEntity;
import com.jalrara.octopus.entity.BaseEntity;

/** 配置文件类型标识 */
public class ConfigTypeToken extends TypeToken<BaseEntity<AdSlotConfigEntity>> {
}
