#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources), run from the project root.

- unpacks each AAR's classes.jar and libs/*.jar into target/classes (target/test-classes for test AARs);
- copies each AAR's res/ with the aapt2-only syntax that Debian's aapt (v1) rejects rewritten;
- pins every R.java entry that src/main/res defines to its committed number (values/public.xml)
  and declares every R.id (values/ids.xml) in a copy of src/main/res;
- links it all with aapt into target/resources.ap_ and the libraries' R classes
  (the committed src/main/java/com/zaldanex/R.java stays the app's R), compiled into target/classes;
- writes com/android/tools/test_config.properties, by which Robolectric finds the app.
Nothing is redone while resources.ap_ is newer than every input.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

T = 'target'
MAIN_RES = 'src/main/res'
MANIFEST = 'src/main/AndroidManifest.xml'
FRAMEWORK = f'{T}/aapt/android-framework.jar'
GEN = f'{T}/generated-sources/aapt'
APK = f'{T}/resources.ap_'


def unpack_classes(aar, z, dest):
    for name in z.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                for entry in jar.namelist():
                    if entry.endswith('/') or entry.startswith('META-INF/') or entry.endswith('module-info.class'):
                        continue
                    jar.extract(entry, dest)


def rewrite_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s*format="[^"]*"', '', m.group(0)), text)

    def dedupe(m):  # one declare-styleable may not name an attr twice
        seen = set()

        def keep(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'\s*<attr\b[^>]*name="([^"]+)"[^>]*/>', keep, m.group(0))
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)


def copy_res(z, dest):
    macros = {}
    for name in z.namelist():
        if name.startswith('res/values') and name.endswith('.xml'):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(name).decode('utf-8')))
    for name in z.namelist():
        if not name.startswith('res/') or name.endswith('/'):
            continue
        data = z.read(name)
        path = os.path.join(dest, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if name.endswith('.xml'):
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], data.decode('utf-8'))
            if '/values' in name:
                text = rewrite_values(text)
            elif '/layout' in name:  # forward references need the + form in aapt v1
                text = re.sub(r'"@id/', '"@+id/', text)
            data = text.encode('utf-8')
        with open(path, 'wb') as f:
            f.write(data)


def app_res(dest):
    shutil.copytree(MAIN_RES, dest)
    r = open('src/main/java/com/zaldanex/R.java', encoding='utf-8').read()
    entries = []
    for cls, body in re.findall(r'class (\w+) \{(.*?)\n    \}', r, re.S):
        for name, num in re.findall(r'int (\w+) = (\d+);', body):
            entries.append((cls, name, int(num)))
    defined = set()
    for path in glob.glob(f'{dest}/*/*'):
        kind = os.path.basename(os.path.dirname(path)).split('-')[0]
        if kind == 'values':
            for t, n in re.findall(r'<(\w+)[^>]*\bname="([^"]+)"', open(path, encoding='utf-8').read()):
                defined.add((t, n.replace('.', '_')))
        else:
            defined.add((kind, os.path.basename(path).split('.')[0]))
    os.makedirs(f'{dest}/values', exist_ok=True)
    with open(f'{dest}/values/ids.xml', 'w', encoding='utf-8') as f:
        f.write('<resources>\n' + ''.join(f'  <item type="id" name="{n}"/>\n' for c, n, _ in entries if c == 'id') + '</resources>\n')
        defined |= {('id', n) for c, n, _ in entries if c == 'id'}
    style_names = {n.replace('.', '_'): n for p in glob.glob(f'{dest}/values*/*.xml')
                   for n in re.findall(r'<style name="([^"]+)"', open(p, encoding='utf-8').read())}
    with open(f'{dest}/values/public.xml', 'w', encoding='utf-8') as f:
        f.write('<resources>\n')
        for cls, name, num in entries:
            if (cls, name) in defined:
                real = style_names.get(name, name) if cls == 'style' else name
                f.write(f'  <public type="{cls}" name="{real}" id="0x{num:08x}"/>\n')
        f.write('</resources>\n')


def up_to_date():
    if not os.path.exists(APK):
        return False
    inputs = [MANIFEST, 'src/main/java/com/zaldanex/R.java', __file__] + glob.glob(f'{MAIN_RES}/**', recursive=True) \
        + glob.glob(f'{T}/aars/*/*.aar')
    return all(os.path.getmtime(p) <= os.path.getmtime(APK) for p in inputs)


def main():
    if up_to_date():
        return
    for d in (f'{T}/aar-res', f'{T}/app-res', GEN):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(GEN)
    res_dirs, packages = [], []
    for scope, dest in (('main', f'{T}/classes'), ('test', f'{T}/test-classes')):
        for aar in sorted(glob.glob(f'{T}/aars/{scope}/*.aar')):
            with zipfile.ZipFile(aar) as z:
                unpack_classes(aar, z, dest)
                if scope != 'main':
                    continue
                names = z.namelist()
                rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
                if any(n.startswith('res/') and not n.endswith('/') for n in names):
                    res = f'{T}/aar-res/{os.path.basename(aar)[:-4]}'
                    copy_res(z, res)
                    res_dirs.append(res + '/res')
                if rtxt.strip():
                    packages.append(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1))
    # Material and AppCompat first, as their own overrides of the others' resources win.
    res_dirs.sort(key=lambda d: (0 if '/material-' in d else 1 if '/appcompat-' in d else 2, d))
    app_res(f'{T}/app-res')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-S', f'{T}/app-res']
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['--extra-packages', ':'.join(packages), '-J', GEN, '-F', APK]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    subprocess.run(cmd, check=True)
    os.remove(f'{GEN}/com/zaldanex/R.java')
    # compiled here, once per link, so that the Java and Kotlin steps never recompile them
    subprocess.run(['javac', '--release', '17', '-nowarn', '-d', f'{T}/classes']
                   + glob.glob(f'{GEN}/**/R.java', recursive=True), check=True)
    cfg = f'{T}/test-classes/com/android/tools'
    os.makedirs(cfg, exist_ok=True)
    root = os.getcwd()
    with open(f'{cfg}/test_config.properties', 'w') as f:
        f.write(f'android_merged_manifest={root}/{MANIFEST}\n'
                f'android_merged_assets={root}/src/main/assets\n'
                f'android_resource_apk={root}/{APK}\n'
                'android_custom_package=com.zaldanex\n')


if __name__ == '__main__':
    sys.exit(main())
