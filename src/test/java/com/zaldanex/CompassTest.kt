package com.zaldanex

import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class CompassTest {
    private val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
    private val door = "✅ 🚪 Mezar Kapısı Yönünde!"

    /** The device's own sensors. */
    @Before
    fun addSensors() {
        shadowOf(sensors).addSensor(accelerometer)
        shadowOf(sensors).addSensor(magnetometer)
    }

    private fun send(sensor: Sensor, vararg values: Float) =
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build())

    /** Holds the phone flat with its top towards [azimuth] degrees from magnetic north. */
    private fun point(azimuth: Double) {
        repeat(10) { send(accelerometer, 0f, 0f, 9.81f) }
        val a = Math.toRadians(azimuth)
        send(magnetometer, (-25 * sin(a)).toFloat(), (25 * cos(a)).toFloat(), -40f)
    }

    private fun CompassActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pusulaOpensTheCompassThatFollowsTheSensors() {
        val tools = Robolectric.buildActivity(ToolsActivity::class.java).setup().get()
        val row = tools.findViewById<RecyclerView>(R.id.categoriesRecyclerView).getChildAt(0)
        assertEquals("Pusula", row.findViewById<TextView>(R.id.categoryTitle).text)
        row.performClick()
        val detail = Robolectric.buildActivity(ToolsDetailActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get()
        assertTrue(detail.isFinishing)
        val compass = Robolectric.buildActivity(CompassActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertEquals("✅ Pusula aktif - Cihazı hareket ettirin", compass.text(R.id.sensorStatus))
        assertEquals("🌅 Doğu Pusulası", compass.text(R.id.compassTitle))

        point(270.5)
        assertEquals("🧭 Mevcut yön: Batı (270°)", compass.text(R.id.currentDirection))
        assertEquals(door, compass.text(R.id.compassLabel))

        compass.findViewById<TextView>(R.id.romaCompassButton).performClick()
        assertEquals("🏛️ Roma Pusulası", compass.text(R.id.compassTitle))
        assertEquals("🚪 Mezar Kapısı → Doğu (Roma'nın Karşısı)", compass.text(R.id.compassLabel))
        point(90.5)
        assertEquals("🧭 Mevcut yön: Doğu (90°)", compass.text(R.id.currentDirection))
        assertEquals(door, compass.text(R.id.compassLabel))

        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        assertEquals("⚠️ Düşük doğruluk - Kalibre edin", compass.text(R.id.sensorStatus))
        assertEquals("Pusulayı kalibre etmek için telefonu 8 şeklinde hareket ettirin", ShadowToast.getTextOfLatestToast())
        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        assertEquals("✅ Yüksek doğruluk - Pusula hazır", compass.text(R.id.sensorStatus))
    }

    @Test
    fun directionAndTombDoorTextsFollowTheHeading() {
        val compass = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        // heading, direction, door ahead in the East mode, door ahead in the Roma mode
        val cases = listOf(
            listOf(350.5, "Kuzey", false, false), listOf(10.5, "Kuzey", false, false),
            listOf(44.5, "Kuzeydoğu", false, false), listOf(45.5, "Kuzeydoğu", false, true),
            listOf(113.5, "Güneydoğu", false, true), listOf(135.5, "Güneydoğu", false, false),
            listOf(180.5, "Güney", false, false), listOf(224.5, "Güneybatı", false, false),
            listOf(225.5, "Güneybatı", true, false), listOf(314.5, "Kuzeybatı", true, false),
            listOf(315.5, "Kuzeybatı", false, false)
        )
        val modes = listOf(
            Triple(R.id.eastCompassButton, 2, "🚪 Mezar Kapısı → Batı (Doğunun Karşısı)"),
            Triple(R.id.romaCompassButton, 3, "🚪 Mezar Kapısı → Doğu (Roma'nın Karşısı)")
        )
        for ((button, column, away) in modes) {
            compass.findViewById<TextView>(button).performClick()
            for (case in cases) {
                val heading = case[0] as Double
                point(heading)
                assertEquals("🧭 Mevcut yön: ${case[1]} (${heading.toInt()}°)", compass.text(R.id.currentDirection))
                assertEquals("$heading", if (case[column] as Boolean) door else away, compass.text(R.id.compassLabel))
            }
        }
    }
}
